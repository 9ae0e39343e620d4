/*
 * Contract the enrollment screen reads: the childcare id, a read-only URL that stays null until
 * loaded, load() to fetch it, and the web view members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel

interface IChildcareAdminEnrollOnlinePaymentViewModel : ISimpleWebViewViewModel {
    val childcareId: Long
    val url: State<String?>

    fun load(nav: AdminChildcareNavController)
}
