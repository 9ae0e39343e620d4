/*
 * Backs the screen that creates or edits one administrator of a childcare, holding the form state
 * that the UI binds to. The childcare and admin ids come from the navigation arguments in the
 * SavedStateHandle, and loadAdmin either switches to creation mode or fetches the admin and copies
 * its fields into the name, email, phone, role and photo holders. saveAdmin checks those holders,
 * then calls the create or update use case depending on the loaded ViewAdmin, so loadAdmin must
 * have run first. Create, update, delete and invitation results all pass through
 * manageAdminErrors, which turns a duplicate email into a field error.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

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
import com.ralmelor.bc.business.childcares.model.Admin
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
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdmin
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewAdmin
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Also serves as an IBCHttpValues by passing headers() through to the injected BCHttpValues.
 */
class ChildcareAdminEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext val context: Context,
    private val getAdmin: GetAdminUseCase,
    private val createAdmin: CreateAdminUseCase,
    private val deleteAdmin: DeleteAdminUseCase,
    private val updateAdmin: UpdateAdminUseCase,
    private val invite: SendInvitationUseCase,
    private val bcHttpValues: BCHttpValues,
    nav: ScreenChildcareAdminEditNav,
) : ViewModel(), IChildcareAdminEditViewModel, IBCHttpValues {

    override val childcareId: Long = nav.extractchildCareId(savedStateHandle)
    /**
     * A var because a successful creation replaces it with the new admin's id, so later saves,
     * deletes and invitations target that admin.
     */
    override var adminId: Long = nav.extractAdminId(savedStateHandle)
    override val admin = mutableStateOf<ViewAdmin?>(null)
    override val alertDialog: MutableState<AlertDialog?> = mutableStateOf(null)
    override val sendingInvitation = mutableStateOf(false)
    override val name = TextFieldValueHolder()
    override val email = TextFieldValueHolder()
    override val phone = TextFieldValueHolder()
    /**
     * Each entry pairs a localized label with the role code that is compared against Admin.role on
     * load and sent to the use cases on save.
     */
    override val roles = DropDownHolder(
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
            ),
        )
    )
    override val photo = mutableStateOf<Uri?>(null)
    override val saving = mutableStateOf(false)
    /**
     * Stops loadAdmin from fetching again and overwriting the user's edits once the form has been
     * filled; saveAdmin sets it back to true after a creation.
     */
    private var reload = true

    override fun loadAdmin() {
        viewModelScope.launch {

            // -20 marks a new admin being created
            if (adminId == -20L) {
                // Returns before the reload check, so in creation mode the form is never filled
                // from the backend.
                admin.value = ViewAdminCreation
                return@launch
            }
            if (!reload) return@launch

            // When getAdmin returns null, no field changes, yet reload still becomes false below,
            // so later calls do not try again.
            getAdmin(childcareId, adminId)?.let {
                admin.value = it.toViewAdmin(context)
                name.text.value = TextFieldValue(it.name)
                email.text.value = TextFieldValue(it.email ?: "")
                phone.text.value = TextFieldValue(it.phone ?: "")

                // Only the item whose code equals the admin's role is marked, by giving it a new
                // state object; an unknown role leaves nothing selected, and saveAdmin then
                // reports the role as mandatory.
                roles.items.firstOrNull { field -> field.element == it.role }?.run {
                    selected = mutableStateOf(true)
                }

                // The stored picture string is parsed into a Uri, and a null picture clears the
                // photo.
                photo.value = it.pictureUri?.let { it1 -> Uri.parse(it1) }
            }

            reload = false
        }
    }

    override fun saveAdmin(nav: BCNavController) {

        // Every check runs even after one fails, so all invalid fields show their errors at the
        // same time.
        var hasErrors = false

        if (name.text.value.text.isBlank()) {
            hasErrors = true
            name.isError.value = true
            name.supportingText.value =
                context.getString(R.string.adminchildcare_admin_error_name_is_mandatory)
        }

        if (email.text.value.text.isBlank()) {
            hasErrors = true
            email.isError.value = true
            email.supportingText.value =
                context.getString(R.string.adminchildcare_admin_error_email_is_mandatory)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.text.value.text).matches()) {
            hasErrors = true
            email.isError.value = true
            email.supportingText.value =
                context.getString(R.string.adminchildcare_admin_error_wrong_format_for_email)
        }

        if (roles.items.none { it.selected.value }) {
            hasErrors = true
            roles.error.value = true
            roles.supportingText.value =
                context.getString(R.string.adminchildcare_admin_error_role_mandatory)
        }

        if (hasErrors)
            return

        // now we can try to update or save

        launchLoading(saving) {

            // Requires loadAdmin to have set admin, since a null value here throws.
            when (admin.value!!) {
                is ViewAdminCreation -> {
                    val result = createAdmin(
                        childcareId, name.text.value.text,
                        email.text.value.text,
                        phone.text.value.text,
                        roles.items.first { it.selected.value }.element,
                        photo.value
                    )
                    // A true result is taken to mean success, which allows the cast to Success.
                    // The new id is stored and reload is reset, so loadAdmin fetches the created
                    // admin and replaces ViewAdminCreation with the existing-admin view before the
                    // invitation dialog is shown.
                    if (result.manageAdminErrors { context.getString(R.string.adminchildcare_admin_error_creating_admin) }) {
                        adminId = (result as Success<Admin>).result.id
                        reload = true
                        loadAdmin()
                        alertDialog.value = AlertDialog.EMAIL_INVITATION_AFTER_CREATION
                    }
                }

                else -> {
                    // Unlike creation, a successful update leaves the screen instead of reloading
                    // it.
                    if (updateAdmin(
                            childcareId, adminId,
                            name.text.value.text,
                            email.text.value.text,
                            phone.text.value.text,
                            roles.items.first { it.selected.value }.element,
                            photo.value
                        ).manageAdminErrors { context.getString(R.string.adminchildcare_admin_error_updating_admin) }
                    ) {
                        nav.popBackStack()
                    }
                }
            }
        }
    }

    override fun deleteAdmin(nav: BCNavController) {
        viewModelScope.launch {
            // In creation mode there is nothing on the server to delete, so the call does nothing.
            if (admin.value !is ViewAdminExisting) return@launch

            if (deleteAdmin.invoke(childcareId, adminId)
                    .manageAdminErrors { context.getString(R.string.adminchildcare_admin_error_deleting_admin) }
            ) {
                nav.popBackStack()
            }
        }
    }

    override fun selectPhoto(uri: Uri?) {
        photo.value = uri
    }

    /**
     * invitationSent belongs to the caller and is set only on success, while sendingInvitation is
     * true only for the length of the request.
     */
    override fun sendInvitation(invitationSent: MutableState<Boolean>) {
        viewModelScope.launch {
            sendingInvitation.value = true
            if (invite.invoke(adminId)
                    .manageAdminErrors { context.getString(R.string.adminchildcare_admin_error_sending_invitation) }
            ) {
                invitationSent.value = true
            }
            sendingInvitation.value = false
        }
    }

    /**
     * Maps the API code for an existing staff member to an error on the email field. Any other
     * failure goes to the default behaviour with the message from unknownError, which is built
     * only when needed.
     */
    private fun Result<*>.manageAdminErrors(unknownError: () -> String): Boolean =
        manageErrors(
            "API_STAFF_ALREADY_EXIST" to {
                email.setError(context.getString(R.string.adminchildcare_admin_error_email_exists))
            },
        ) { context.unknownErrorDefaultBehaviour(unknownError()) }

    override fun headers(): Map<String, String> = bcHttpValues.headers()

    /**
     * Selects which dialog the screen shows; saveAdmin sets EMAIL_INVITATION_AFTER_CREATION after
     * a successful creation.
     */
    enum class AlertDialog {
        REMOVE_ADMIN,
        EMAIL_INVITATION,
        EMAIL_INVITATION_AFTER_CREATION
    }

}
