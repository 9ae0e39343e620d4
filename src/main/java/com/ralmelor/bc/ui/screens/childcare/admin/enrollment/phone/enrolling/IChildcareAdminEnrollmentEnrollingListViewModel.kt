/*
 * Defines what the enrolling-forms list needs from its view model: an observable list of forms
 * plus per-form actions, each taking a form id and a callback to run on success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

interface IChildcareAdminEnrollmentEnrollingListViewModel : IChildcareAdminLayoutViewModel,
    IChildcareDropdownViewModel {

    /**
     * Nullable, so consumers must handle null separately from an empty list.
     */
    val forms: State<List<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData>?>

    fun delete(formId: Long, onSuccess: () -> Unit)

    fun archive(formId: Long, onSuccess: () -> Unit)

    fun addToWaitlist(formId: Long, onSuccess: () -> Unit)

    fun resend(formId: Long, onSuccess: () -> Unit)

}
