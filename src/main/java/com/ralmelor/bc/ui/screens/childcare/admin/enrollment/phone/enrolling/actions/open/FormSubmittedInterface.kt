/*
 * Bridges a JavaScript call from the enrollment form web page to the view model's form-submitted
 * handling, passing along the nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import android.webkit.JavascriptInterface

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FormSubmittedInterface(
    private val scope: CoroutineScope,
    private val vm : IChildcareAdminEnrollmentOpenEnrollingFormViewModel,
    private val nav : AdminChildcareNavController
) {
    @JavascriptInterface
    fun onFormSubmitted() {
        // WebView calls JavascriptInterface methods on its own background thread, so the work is
        // handed to the supplied coroutine scope.
        scope.launch {
            vm.onFormSubmitted(nav)
        }

    }
}
