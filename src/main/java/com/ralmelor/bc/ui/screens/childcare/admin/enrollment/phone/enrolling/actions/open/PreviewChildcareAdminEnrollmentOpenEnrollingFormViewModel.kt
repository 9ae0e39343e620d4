/*
 * Supplies fixed values for previews: form id 1, loading false, empty headers and actions that do
 * nothing. form is left abstract, so each subclass still has to provide it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminEnrollmentOpenEnrollingFormViewModel : IChildcareAdminEnrollmentOpenEnrollingFormViewModel {
    override val formId = 1L
    override val loading: State<Boolean> = mutableStateOf(false)

    override fun headers() = mapOf<String, String>()
    override fun load() {
    }

    override fun onFormSubmitted(nav: AdminChildcareNavController) {
    }
}
