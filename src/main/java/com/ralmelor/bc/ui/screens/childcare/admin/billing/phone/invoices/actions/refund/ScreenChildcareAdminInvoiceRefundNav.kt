/*
 * Registers the invoice refund screen in admin childcare navigation. It declares a route template
 * with two Long arguments, a helper that builds the matching concrete path, and readers that pull
 * those arguments from a SavedStateHandle. Display gets the view model through Hilt and passes it,
 * with the nav controller, to the refund view.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminInvoiceRefundNav @Inject constructor() : AdminChildcareNavigation {

  companion object {
    /**
     * For ids 7 and 42 this builds childcares/7/invoices/42/refund, which matches the route
     * template. launchSingleTop stops a repeated call from stacking a duplicate screen on top.
     */
    fun gotoInvoiceRefund(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
      navigate("childcares/$childcareId/invoices/$invoiceId/refund") {
        launchSingleTop = true
      }
    }
  }

  override val arguments: List<BCNavigation.BCNavigationArg<*>> =
    listOf(
      BCNavigation.BCNavigationArg(name = "childcareid", type = NavType.LongType),
      BCNavigation.BCNavigationArg(name = "invoiceid", type = NavType.LongType),
    )

  override val route: String = "childcares/{childcareid}/invoices/{invoiceid}/refund"

  /**
   * checkNotNull throws IllegalStateException when the argument is missing. The keys must match
   * the names in arguments and route.
   */
  fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
  fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("invoiceid"))

  @Composable
  override fun Display(nav: AdminChildcareNavController, params: Bundle?) {
    val viewModel = hiltViewModel<ChildcareAdminInvoiceRefundViewModel>()
    DisplayChildcareAdminInvoiceRefundView(nav = nav, vm = viewModel)
  }

}
