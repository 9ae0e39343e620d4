/*
 * Defines the navigation entry for an invoice's transactions screen. The route template holds two
 * Long placeholders. gotoInvoiceTransactions fills them with real ids, and the extract helpers
 * read them back from the destination's SavedStateHandle. Display draws the screen with a view
 * model obtained from Hilt.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.transactions

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminShowInvoiceTransactionsNav @Inject constructor() : AdminChildcareNavigation {
    /**
     * The literal path in gotoInvoiceTransactions must match this template; for example, ids 5 and
     * 12 give "childcares/5/invoices/12/transactions".
     */
    override val route: String =
        "childcares/{${CHILD_CARE_ID_KEY}}/invoices/{${INVOICE_ID_KEY}}/transactions"
    /**
     * LongType makes navigation parse both path segments as Long, which is the type the extract
     * helpers request.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg(CHILD_CARE_ID_KEY, NavType.LongType),
        BCNavigation.BCNavigationArg(INVOICE_ID_KEY, NavType.LongType),
    )

    /**
     * checkNotNull throws IllegalStateException when the key is missing, for example if the handle
     * belongs to another route.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>(CHILD_CARE_ID_KEY))

    fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>(INVOICE_ID_KEY))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?,) {
        // hiltViewModel scopes the view model to the current back stack entry, whose
        // SavedStateHandle carries the route arguments.
        DisplayChildcareAdminShowInvoiceTransactions(
            nav = nav,
            vm = hiltViewModel<ChildcareAdminShowInvoiceTransactionsViewModel>(),
        )
    }

    companion object {
        fun gotoInvoiceTransactions(nav: AdminChildcareNavController,
            childcareId: Long,
            invoiceId: Long
        ) = with(nav) {
            // launchSingleTop keeps a second copy of this destination from being pushed while it
            // is already on top.
            navigate(
                "childcares/${childcareId}/invoices/${invoiceId}/transactions"
            ) { launchSingleTop = true }
        }

        /**
         * These keys are shared by the template, the argument list and the extract helpers, so all
         * of them must change together.
         */
        private const val CHILD_CARE_ID_KEY = "childcareid"
        private const val INVOICE_ID_KEY = "invoiceid"
    }
}
