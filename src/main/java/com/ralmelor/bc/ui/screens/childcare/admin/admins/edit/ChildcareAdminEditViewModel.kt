/*
 * Backs the screen that creates, edits or deletes a childcare admin and sends it an email
 * invitation, keeping the form in Compose state. loadAdmin either sets up an empty form for a new
 * admin or fetches the stored admin into the name, email, phone, role and photo holders. saveAdmin
 * checks those holders, then creates or updates the admin. After a create, it stores the new id,
 * reloads the admin and raises the invitation dialog. Every backend result passes through
 * manageAdminErrors, whose outcome decides whether the screen navigates back or flags a field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import android.content.Context
import android.net.Uri
import android.util.Patterns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase
import com.ralmelor.bc.business.childcares.staff.admins.CreateAdminUseCase
import com.ralmelor.bc.business.childcares.staff.admins.DeleteAdminUseCase
import com.ralmelor.bc.business.childcares.staff.admins.GetAdminUseCase
import com.ralmelor.bc.business.childcares.staff.admins.UpdateAdminUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareAdminEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdmin
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdminCreation
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdminExisting
import com.ralmelor.bc.ui.screens.childcare.admin.toViewAdmin
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Also exposes the IBCHttpValues members by delegating them to the injected bcHttpValues.
 */
@HiltViewModel
class ChildcareAdminEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext internal val context: Context,
    private val getAdmin: GetAdminUseCase,
    private val createAdmin: CreateAdminUseCase,
    private val deleteAdmin: DeleteAdminUseCase,
    private val updateAdmin: UpdateAdminUseCase,
    private val invite: SendInvitationUseCase,
    private val bcHttpValues: BCHttpValues
) : ViewModel(),
    IChildcareAdminEditViewModel,
    IBCHttpValues by bcHttpValues {

    /**
     * Selects which confirmation dialog is open; alertDialog holds null while no dialog is shown.
     */
    enum class AlertDialog {
        REMOVE_ADMIN,
        EMAIL_INVITATION,
        EMAIL_INVITATION_AFTER_CREATION
    }

    override val childcareId = ScreenChildcareAdminEditNav.extractchildCareId(savedStateHandle)
    override var adminId = ScreenChildcareAdminEditNav.extractAdminId(savedStateHandle)
    override val admin = mutableStateOf<ViewAdmin?>(null)
    override val alertDialog = mutableStateOf<AlertDialog?>(null)
    override val sendingInvitation = mutableStateOf(false)

    override val name = TextFieldValueHolder()
    override val email = TextFieldValueHolder()
    override val phone = TextFieldValueHolder()
    /**
     * The element strings are the role codes sent to the backend; the labels come from string
     * resources, so the order of the list is also the display order.
     */
    override val roles: DropDownHolder<String> = DropDownHolder(
        listOf(
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_childcare),
                element = "ADMINISTRATOR_CHILDCARE"
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_subscription),
                element = "ADMINISTRATOR_SUBSCRIPTION"
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_finance),
                element = "ADMINISTRATOR_FINANCE"
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_education),
                element = "ADMINISTRATOR_EDUCATION"
            )
        )
    )
    override val photo = mutableStateOf<Uri?>(null)
    /**
     * Guards the fetch in loadAdmin: it starts true so the first call fetches, and saveAdmin sets
     * it back to true after a create so the new record is fetched once.
     */
    private var reload: Boolean = true

    override fun loadAdmin() {
        viewModelScope.launch {
            // -20 is the id used for an admin that is being created
            if (adminId == -20L) {
                admin.value = ViewAdminCreation
                return@launch
            }
            // Once a fetch has run, reload is false, so repeated calls such as recompositions
            // return here without overwriting what the user has typed.
            if (!reload) {
                reload = false
                return@launch
            }

            // A null result leaves the form untouched, yet reload is still cleared below, so a
            // failed fetch is not retried by later calls.
            getAdmin(childcareId, adminId)?.let {
                admin.value = it.toViewAdmin(context)
                name.text.value = TextFieldValue(it.name)
                email.text.value = TextFieldValue(it.email ?: "")
                phone.text.value = TextFieldValue(it.phone ?: "")
                // Only an item whose code equals the stored role is selected; an unknown role
                // leaves none selected, so saving fails role validation until the user picks one.
                roles.items.find { ite -> ite.element == it.role }?.selected = true
                photo.value = it.pictureUri?.let { uri -> Uri.parse(uri) }
            }
            reload = false
        }
    }

    override fun saveAdmin(nav: BCNavController) {
        viewModelScope.launch {
            // Every check runs instead of stopping at the first failure, so all invalid fields are
            // marked at once. For example, a blank name, the email "abc" and no role mark all
            // three fields.
            var someError = false
            if (name.text.value.text.isBlank()) {
                someError = true
                name.isError.value = true
                name.supportingText.value = context.getString(R.string.adminchildcare_admin_error_name_is_mandatory)
            }
            if (email.text.value.text.isBlank()) {
                someError = true
                email.isError.value = true
                email.supportingText.value = context.getString(R.string.adminchildcare_admin_error_email_is_mandatory)
            } else {
                // The format check runs only for a non-blank email, so a blank one shows just the
                // mandatory message.
                if (!Patterns.EMAIL_ADDRESS.matcher(email.text.value.text).matches()) {
                    someError = true
                    email.isError.value = true
                    email.supportingText.value = context.getString(R.string.adminchildcare_admin_error_wrong_format_for_email)
                }
            }
            if (roles.items.none { it.selected }) {
                someError = true
                roles.error.value = true
                roles.supportingText.value = context.getString(R.string.adminchildcare_admin_error_role_mandatory)
            }

            if (someError) return@launch

            checkNotNull(admin.value)
            when (admin.value!!) {
                is ViewAdminCreation -> {
                    createAdmin(
                        childcareid = childcareId,
                        name = name.text.value.text,
                        email = email.text.value.text,
                        role = roles.items.first { it.selected }.element,
                        phone = phone.text.value.text,
                        photo = photo.value
                    ).also {
                        if (manageAdminErrors(it) { context.getString(R.string.adminchildcare_admin_error_creating_admin) }) {
                            // The cast assumes a true result from manageAdminErrors means the
                            // create succeeded. The new id then replaces the creation id, so
                            // loadAdmin fetches the saved record and sendInvitation targets the
                            // new admin.
                            adminId = (it as Success).result.id
                            reload = true
                            loadAdmin()
                            alertDialog.value = AlertDialog.EMAIL_INVITATION_AFTER_CREATION
                        }
                    }
                }
                else -> {
                    updateAdmin(
                        childcareid = childcareId,
                        staffid = adminId,
                        name = name.text.value.text,
                        email = email.text.value.text,
                        phone = phone.text.value.text,
                        role = roles.items.first { it.selected }.element,
                        photo = photo.value
                    ).also {
                        if (manageAdminErrors(it) { context.getString(R.string.adminchildcare_admin_error_updating_admin) })
                            // The screen closes only on success; on failure it stays open with the
                            // error shown.
                            nav.popBackStack()
                    }
                }
            }
        }
    }

    override fun deleteAdmin(nav: BCNavController) {
        viewModelScope.launch {
            // Does nothing while creating, since there is no stored admin to delete yet.
            if (admin.value is ViewAdminExisting) {
                deleteAdmin(childcareId, adminId).also {
                    if (manageAdminErrors(it) { context.getString(R.string.adminchildcare_admin_error_deleting_admin) })
                        nav.popBackStack()
                }
            }
        }
    }

    override fun selectPhoto(uri: Uri) {
        photo.value = uri
    }

    override fun sendInvitation(
        invitationSent: MutableState<Boolean>
    ) {
        viewModelScope.launch {
            // The flag is raised before the call and cleared after it whatever the outcome;
            // invitationSent is set only when the result is accepted.
            sendingInvitation.value = true
            invite(adminId).also {
                if (manageAdminErrors(it) { context.getString(R.string.adminchildcare_admin_error_sending_invitation) })
                    invitationSent.value = true
            }
            sendingInvitation.value = false
        }
    }

    /**
     * Callers use the value as the success flag. An "API_STAFF_ALREADY_EXIST" code marks the email
     * field as already taken. Any other error shows the message built lazily by unknownError
     * through unknownErrorDefaultBehaviour.
     */
    private fun manageAdminErrors(
        result: Result<*>,
        unknownError: () -> String
    ) = result.manageErrors(
        arrayOf(
            "API_STAFF_ALREADY_EXIST" to {
                email.setError(context.getString(R.string.adminchildcare_admin_error_email_exists))
            }
        )
    ) {
        unknownErrorDefaultBehaviour(context, unknownError())
    }
}
