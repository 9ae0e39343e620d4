/*
 * Backs a screen where an admin chooses enrollment forms and recipients for a family and child,
 * then sends them. load fills the parent contact options and four form lists, split by form
 * subtype, and marks forms whose ids are in the preselection. The form and recipient dialogs
 * toggle a pending `selecting` state on each item. selectForms and selectRecipient commit that
 * state into `selected`, while cancelForms and cancelRecipient restore it from `selected`. send
 * checks the committed choices, then calls the send use case with either the typed title or one
 * built from form names, and pops the screen on success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.SendEnrollmentFormsUseCase
import com.ralmelor.bc.business.childcares.model.EnrollmentFormAdmission
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCharge
import com.ralmelor.bc.business.childcares.model.EnrollmentFormContract
import com.ralmelor.bc.business.childcares.model.EnrollmentFormCustom
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminEnrollmentSendAdmissionFormsViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollmentSendAdmissionFormsNav,
    val getFamily: GetEnrollmentFamilyUseCase,
    val getForms: GetEnrollmentFormsUseCase,
    private val sendForms: SendEnrollmentFormsUseCase,
    private val toast: IToastHandler,
) : ViewModel(), IChildcareAdminEnrollmentSendAdmissionFormsViewModel {

    /**
     * Read once from the saved navigation state when the view model is built.
     */
    override val childcareId = nav.extractChildCareId(savedStateHandle)

    override val loading = mutableStateOf(false)

    /**
     * Null means no family was given, so send needs a typed recipient instead. The initial empty
     * list also stays in place when the family lookup returns nothing, and then send fails because
     * no contact can be selected.
     */
    override val parents = mutableStateOf<List<ParentData>?>(emptyList())
    /**
     * Holds the id and name of the family's child matching the requested id, or null if none
     * matches.
     */
    override val child = mutableStateOf<Pair<String, String>?>(null)
    override val admissionForms = mutableStateOf<List<EnrollmentFormData>>(emptyList())
    override val contractForms = mutableStateOf<List<EnrollmentFormData>>(emptyList())
    override val chargesForms = mutableStateOf<List<EnrollmentFormData>>(emptyList())
    override val customForms = mutableStateOf<List<EnrollmentFormData>>(emptyList())
    /**
     * Set by send when none of the selected forms is an admission, contract or custom form.
     * Cleared by send and selectForms.
     */
    override val formsError = mutableStateOf<String?>(null)
    /**
     * Used only in the family case. In the typed-recipient case the error is shown on the
     * recipient field itself.
     */
    override val recipientError = mutableStateOf<String?>(null)

    /**
     * Null means the title follows the selected form names. A non-blank value typed by the user
     * overrides them.
     */
    var editedTitle: String? = null
    override val title = TextFieldValueHolder()
    override val notes = TextFieldValueHolder()
    override val recipient = TextFieldValueHolder()

    // Wrapped on each access so the current locale settings are applied
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * The family lookup is skipped when familyId is null. If the lookup returns null, parents and
     * child keep their previous values. Forms are sorted by concrete subtype, so a form of any
     * other subtype lands in no list.
     */
    override fun load(familyId: Long?, childId: String?, selectedForms: List<Long>) {
        launchLoading(loading) {
            if (familyId == null) {
                parents.value = null
            } else {
                getFamily(childcareId, familyId)?.let {
                    parents.value = it.parents.map { parent ->
                        ParentData(
                            parent.name,
                            parent.email?.let { mail -> CommunicationData(mail) },
                            parent.phone?.let { phone -> CommunicationData(phone) },
                        )
                    }
                    child.value = it.children.find { it.id == childId }?.run { id to name }
                }
            }
            getForms(childcareId).also {
                admissionForms.value = it.filterIsInstance<EnrollmentFormAdmission>()
                    .map {
                        EnrollmentFormData(it.id, EnrollmentFormType.ADMISSION, it.name, selectedForms.contains(it.id))
                    }
                contractForms.value = it.filterIsInstance<EnrollmentFormContract>()
                    .map {
                        EnrollmentFormData(it.id, EnrollmentFormType.CONTRACT, it.name, selectedForms.contains(it.id))
                    }
                customForms.value = it.filterIsInstance<EnrollmentFormCustom>()
                    .map {
                        EnrollmentFormData(it.id, EnrollmentFormType.CUSTOM, it.name, selectedForms.contains(it.id))
                    }
                chargesForms.value = it.filterIsInstance<EnrollmentFormCharge>()
                    .map {
                        EnrollmentFormData(it.id, EnrollmentFormType.CHARGE, it.name, selectedForms.contains(it.id))
                    }
            }
        }
    }

    /**
     * Old errors are cleared first, so messages from an earlier attempt don't linger.
     */
    override fun send(nav: AdminChildcareNavController, familyId: Long?, childId: String?) {
        formsError.value = null
        recipientError.value = null
        recipient.clearErrors()

        val selectedForms = admissionForms.value.filter { it.selected } +
                contractForms.value.filter { it.selected } +
                customForms.value.filter { it.selected } +
                chargesForms.value.filter { it.selected }
        // Charge forms alone don't count. For example, selecting only a charge form sets
        // formsError and nothing is sent. Checking still goes on, so a recipient error can show at
        // the same time.
        var valid = selectedForms.any { it.type == EnrollmentFormType.ADMISSION
                || it.type == EnrollmentFormType.CONTRACT
                || it.type == EnrollmentFormType.CUSTOM
        }
        if (valid.not()) {
            formsError.value = context.getString(R.string.enrollment_send_forms_errors_no_form)
        }
        when {
            // With no family and a non-blank typed recipient, no branch matches and validity is
            // left as it is.
            parents.value == null
                    && recipient.isBlank() -> {
                valid = false
                recipient.isError.value = true
                recipient.supportingText.value = context.getString(R.string.enrollment_send_forms_errors_no_recipient)
            }
            parents.value != null -> {
                // With a family, sending needs at least one parent with a committed email or
                // phone.
                if (parents.value!!.any { it.selectedCommunication != null }) {
                } else {
                    valid = false
                    recipientError.value = context.getString(R.string.enrollment_send_forms_errors_no_recipient)
                }
            }
        }
        if (valid) {
            launchLoading(loading) {
                // Read at send time, so a title typed after the forms were picked wins over the
                // generated one.
                val formTitle = editedTitle ?: computeTitle()
                val msg = notes.textOrBlank()
                // Typed text takes precedence and is split on semicolons, so "a@x;b@y" gives two
                // entries. Otherwise each parent contributes its one selected contact.
                val email = recipient.textOrNull()?.split(";") ?: parents.value!!.mapNotNull { it.selectedCommunication }
                // Form ids go in admission, contract, custom, charge order. Failures are passed to
                // manageErrors and leave the screen open.
                sendForms(childcareId, familyId, childId, email, formTitle, msg, selectedForms.map { it.id })
                    .onSuccess {
                        nav.popBackStack()
                        toast.show(context.getString(R.string.enrollment_send_forms_form_sent))
                    }
                    .manageErrors(context = context)
            }
        }
    }

    /**
     * A blank input resets to null, so the title becomes generated from form names again.
     */
    override fun onTitleChanged(title: String) {
        editedTitle = title.ifBlank { null }
    }

    /**
     * Names are joined in admission, contract, charge, custom order. For example, admission "A"
     * plus charge "C" gives "A, C".
     */
    private fun computeTitle() = (
            admissionForms.value.filter { it.selected }.map { it.name }
            + contractForms.value.filter { it.selected }.map { it.name }
            + chargesForms.value.filter { it.selected }.map { it.name }
            + customForms.value.filter { it.selected }.map { it.name }
            ).joinToString(", ")

    /**
     * data class copy reuses the same selecting state object, so the dialog's toggles stay in sync
     * with the committed value. The title field is refreshed, with the cursor at its end, only
     * while the user hasn't typed a title. It always returns true.
     */
    override fun selectForms(): Boolean {
        admissionForms.value = admissionForms.value.map { it.copy(selected = it.selecting.value) }
        contractForms.value = contractForms.value.map { it.copy(selected = it.selecting.value) }
        chargesForms.value = chargesForms.value.map { it.copy(selected = it.selecting.value) }
        customForms.value = customForms.value.map { it.copy(selected = it.selecting.value) }
        formsError.value = null
        if (editedTitle == null) computeTitle().also { title.text.value = TextFieldValue(it, TextRange(it.length)) }
        return true
    }

    /**
     * Fresh states seeded from `selected` drop any toggles made since the last commit.
     */
    override fun cancelForms() {
        admissionForms.value = admissionForms.value.map { it.copy(selecting = mutableStateOf(it.selected)) }
        contractForms.value = contractForms.value.map { it.copy(selecting = mutableStateOf(it.selected)) }
        chargesForms.value = chargesForms.value.map { it.copy(selecting = mutableStateOf(it.selected)) }
        customForms.value = customForms.value.map { it.copy(selecting = mutableStateOf(it.selected)) }
    }

    /**
     * Commits each parent's pending email and phone toggles. A null parents list stays null. It
     * always returns true.
     */
    override fun selectRecipient(): Boolean {
        parents.value = parents.value?.map {
            it.copy(
                email = it.email?.copy(selected = it.email.selecting.value),
                phone = it.phone?.copy(selected = it.phone.selecting.value),
            )
        }
        return true
    }

    /**
     * Drops pending contact toggles by reseeding them from the committed values.
     */
    override fun cancelRecipient() {
        parents.value = parents.value?.map {
            it.copy(
                email = it.email?.copy(selecting = mutableStateOf(it.email.selected)),
                phone = it.phone?.copy(selecting = mutableStateOf(it.phone.selected)),
            )
        }
    }

    data class ParentData(
        val name: String,
        val email: CommunicationData?,
        val phone: CommunicationData?,
    ) {
        /**
         * Computed once at construction from the email and phone fields.
         */
        val hasCommunicationData = email != null || phone != null
        /**
         * Email wins over phone. If both are selected, only the email label is returned, so each
         * parent sends to at most one address.
         */
        val selectedCommunication: String?
            get() = if (email?.selected == true) {
                email.label
            } else if (phone?.selected == true) {
                phone.label
            } else null
    }

    /**
     * The label is the email address or phone number itself, as load builds it. selecting starts
     * as a new state equal to selected.
     */
    data class CommunicationData(
        val label: String,
        val selected: Boolean = false,
        val selecting: MutableState<Boolean> = mutableStateOf(selected),
    )

    /**
     * selected is the committed choice that send and computeTitle read. selecting is the dialog's
     * pending toggle.
     */
    data class EnrollmentFormData(
        val id: Long,
        val type: EnrollmentFormType,
        val name: String,
        val selected: Boolean = false,
        val selecting: MutableState<Boolean> = mutableStateOf(selected),
    )

    /**
     * Only CHARGE fails to satisfy the form check in send.
     */
    enum class EnrollmentFormType {
        ADMISSION,
        CONTRACT,
        CHARGE,
        CUSTOM,
    }
}
