/*
 * Sets out what the open-form screen reads and calls. form and loading are exposed as read-only
 * Compose State, so only the implementation writes them. load fetches the form, and
 * onFormSubmitted reacts once it has been sent.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.ChildcareAdminEnrollmentEnrollingListViewModel

interface IChildcareAdminEnrollmentOpenEnrollingFormViewModel : IBCHttpValues {
    val formId: Long

    val form: State<ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData?>
    val loading: State<Boolean>

    fun load()
    fun onFormSubmitted(nav: AdminChildcareNavController)
}
