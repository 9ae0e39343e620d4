/*
 * Supplies fixed defaults for previews of the send-forms screen: childcare id 1, loading off,
 * empty text holders and no errors. Its actions do nothing or return true. It stays abstract, so
 * subclasses must provide child, the four form lists and parents.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminEnrollmentSendAdmissionFormsViewModel: IChildcareAdminEnrollmentSendAdmissionFormsViewModel {

    override val childcareId: Long = 1
    override val loading = mutableStateOf(false)
    override val title: TextFieldValueHolder = TextFieldValueHolder()
    override val notes: TextFieldValueHolder = TextFieldValueHolder()
    override val recipient: TextFieldValueHolder = TextFieldValueHolder()
    /**
     * Typed as read-only State, so callers cannot set these errors and they stay null.
     */
    override val formsError: State<String?> = mutableStateOf(null)
    override val recipientError: State<String?> = mutableStateOf(null)

    override fun load(familyId: Long?, childId: String?, selectedForms: List<Long>) {}
    override fun onTitleChanged(title: String) {}
    /**
     * Always true, without checking any selection.
     */
    override fun selectForms(): Boolean {
        return true
    }

    override fun selectRecipient(): Boolean {
        return true
    }

    override fun cancelForms() {}
    override fun cancelRecipient() {}
    override fun send(
        nav: AdminChildcareNavController,
        familyId: Long?,
        childId: String?
    ) {
    }

}
