/*
 * Gives previews fixed values, childcare 1 and a constant URL, with no settings lookup; subclasses
 * supply the web view members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

abstract class PreviewChildcareAdminEnrollOnlinePaymentViewModel :
    IChildcareAdminEnrollOnlinePaymentViewModel {
    override val childcareId: Long = 1
    override val url: State<String?> = mutableStateOf("http://gotoenrollment")
}
