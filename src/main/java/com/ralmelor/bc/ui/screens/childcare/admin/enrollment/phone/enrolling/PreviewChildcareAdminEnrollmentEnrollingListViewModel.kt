/*
 * Supplies fixed, inert answers for the enrolling list view model contract, so previews render
 * without real data. It uses childcare id 1, the ENROLLMENT_ENROLLING screen and no unread
 * notifications. The form actions do nothing and never call onSuccess. Subclasses must still
 * provide childcares and forms.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

abstract class PreviewChildcareAdminEnrollmentEnrollingListViewModel :
    APreviewChildcareAdminLayoutViewModel(), IChildcareAdminEnrollmentEnrollingListViewModel {

    override val childcareId: Long = 1L
    override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.ENROLLMENT_ENROLLING
    /**
     * Returns a lambda that yields null, not null itself, so callers can still invoke it.
     */
    override fun unreadNotifications(): () -> String? = { null }
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}
    override fun resend(formId: Long, onSuccess: () -> Unit) {}
    override fun addToWaitlist(formId: Long, onSuccess: () -> Unit) {}
    override fun archive(formId: Long, onSuccess: () -> Unit) {}
    override fun delete(formId: Long, onSuccess: () -> Unit) {}

}
