/*
 * Registers the invoice payment destination with the admin childcare navigation. It declares a
 * route with two Long arguments and reads those arguments back out of a SavedStateHandle. Display
 * renders the payment view with a view model obtained from Hilt, and the companion builds a
 * concrete path for this route.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminInvoicePaymentNav @Inject constructor() : AdminChildcareNavigation {
  override val route = "childcares/{childcareid}/invoices/{invoiceid}/payment"

  override val arguments = listOf(
    BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    BCNavigation.BCNavigationArg("invoiceid", NavType.LongType),
  )

  /**
   * If the argument is absent from the handle, error throws an IllegalStateException instead of
   * returning a default value.
   */
  fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
    savedStateHandle.get<Long>("childcareid") ?: error("Required value was null.")

  fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long =
    savedStateHandle.get<Long>("invoiceid") ?: error("Required value was null.")

  @Composable
  override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
    val screenVM = hiltViewModel<ChildcareAdminInvoicePaymentViewModel>()

    DisplayChildcareAdminInvoicePaymentView(
      controller = nav,
      model = screenVM
    )
  }

  companion object {
    /**
     * The path literal must stay in step with route. For example, childcareId 5 and invoiceId 9
     * give "childcares/5/invoices/9/payment". Setting launchSingleTop avoids stacking a second
     * copy of this destination when it is already on top.
     */
    fun gotoInvoicePayment(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
      navigate("childcares/$childcareId/invoices/$invoiceId/payment") {
        launchSingleTop = true
      }
    }
  }
}
