/*
 * Declares what the send-admission-forms screen reads from and calls on its view model. Compose
 * State fields let the UI recompose when the implementation changes loading, the child, the four
 * form lists, parents and the two error messages. Text holders carry the title, notes and
 * recipient. Actions load data, confirm or cancel the form and recipient picks, and send.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel.EnrollmentFormData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ChildcareAdminEnrollmentSendAdmissionFormsViewModel.ParentData

interface IChildcareAdminEnrollmentSendAdmissionFormsViewModel {

    val childcareId: Long
    val loading: State<Boolean>
    val title: TextFieldValueHolder
    val notes: TextFieldValueHolder
    val recipient: TextFieldValueHolder

    val child: State<Pair<String, String>?>

    val admissionForms: State<List<EnrollmentFormData>>
    val chargesForms: State<List<EnrollmentFormData>>
    val contractForms: State<List<EnrollmentFormData>>
    val customForms: State<List<EnrollmentFormData>>

    val parents: State<List<ParentData>?>
    val formsError: State<String?>
    val recipientError: State<String?>

    fun onTitleChanged(title: String)
    /**
     * familyId and childId are nullable because the route may carry form ids instead of a family
     * and child.
     */
    fun load(familyId: Long?, childId: String?, selectedForms: List<Long>)

    /**
     * The Boolean result is set by each implementation; the preview one always returns true.
     */
    fun selectForms(): Boolean
    fun cancelForms()

    fun selectRecipient(): Boolean
    fun cancelRecipient()

    /**
     * Takes the nav controller so the implementation can navigate after sending.
     */
    fun send(
        nav: AdminChildcareNavController,
        familyId: Long?,
        childId: String?
    )
}
