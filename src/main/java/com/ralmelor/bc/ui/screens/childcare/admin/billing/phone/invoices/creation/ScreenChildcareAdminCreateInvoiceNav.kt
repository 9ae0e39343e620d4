/*
 * Declares the navigation destination for the one-time-charge invoice editor. Its route carries a
 * childcare id and an invoice id, both typed as Long. Display gets
 * ChildcareAdminCreateInvoiceViewModel from Hilt and hands it to
 * DisplayChildcareAdminCreateInvoice. The extract functions read the ids back from a
 * SavedStateHandle. The companion builds concrete routes for a new invoice, a draft and an
 * upcoming charge.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminCreateInvoiceNav @Inject constructor(): AdminChildcareNavigation {
    /**
     * The {childcareid} and {invoiceid} placeholders must match the argument names below and the
     * keys the extract functions read.
     */
    override val route: String = "childcares/{childcareid}/invoices/{invoiceid}/edit-otc"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg<Long>("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg<Long>("invoiceid", NavType.LongType)
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException when the key is absent, instead of returning a
        // default id.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("invoiceid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        // hiltViewModel scopes the instance to the current back stack entry, so recompositions of
        // this destination reuse the same view model.
        val viewModel: ChildcareAdminCreateInvoiceViewModel = hiltViewModel()
        DisplayChildcareAdminCreateInvoice(nav = nav, vm = viewModel)
    }

    companion object {
        /**
         * A new invoice is opened with -20 in the invoice id slot, the same value the preview's
         * InvoiceData uses.
         */
        fun gotoInvoiceCreation(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("childcares/$childcareId/invoices/-20/edit-otc") {
                // launchSingleTop stops a second copy being pushed when this same destination is
                // already on top.
                launchSingleTop = true
            }
        }

        /**
         * This route is identical to gotoUpcomingOneTimeChargeEdition's, so the destination gets
         * only the two ids to tell the two cases apart.
         */
        fun gotoDraftEdition(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
            navigate("childcares/$childcareId/invoices/$invoiceId/edit-otc") {
                launchSingleTop = true
            }
        }

        fun gotoUpcomingOneTimeChargeEdition(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
            navigate("childcares/$childcareId/invoices/$invoiceId/edit-otc") {
                launchSingleTop = true
            }
        }
    }
}
