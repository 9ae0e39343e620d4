/*
 * Defines the navigation destination for recording an offline payment on one invoice of one
 * childcare, addressed by two Long path arguments. The companion builds the concrete route from
 * ids, the extract functions read the same argument names back from a SavedStateHandle, and
 * Display renders the view with a Hilt-provided view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import androidx.navigation.NavType
import javax.inject.Inject

class ScreenChildcareAdminInvoiceRecordOfflinePaymentNav @Inject constructor() : AdminChildcareNavigation {

    /**
     * The placeholder names here must match the argument list and the extract keys exactly.
     */
    override val route: String = "childcares/{childcareid}/invoices/{invoiceid}/offline-payment"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("invoiceid", NavType.LongType)
    )

    companion object {
        fun gotoInvoiceRecordOfflinePayment(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
            // For ids 7 and 42 this yields "childcares/7/invoices/42/offline-payment";
            // launchSingleTop stops a duplicate copy of this destination when it is already on
            // top.
            navigate("childcares/${childcareId}/invoices/${invoiceId}/offline-payment") {
                launchSingleTop = true
            }
        }
    }

    /**
     * checkNotNull throws IllegalStateException if the argument is absent.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("invoiceid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareAdminInvoiceRecordOfflinePaymentView(
            nav = nav,
            vm = hiltViewModel<ChildcareAdminInvoiceRecordOfflinePaymentViewModel>()
        )
    }
}
