/*
 * Defines the navigation destination for editing one invoice of one childcare, with both ids
 * passed as Long path arguments. The view model reads those ids back through the extract
 * functions, using the same key names as the route placeholders. Display gets the view model from
 * Hilt and passes it to the screen composable, and the companion function builds the concrete
 * route to navigate here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEditInvoiceNav @Inject constructor() : AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/invoices/{invoiceid}/edit"
    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("invoiceid", NavType.LongType),
    )

    /**
     * checkNotNull throws IllegalStateException when the key is missing. The key strings must
     * match the route placeholders and the argument names above.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
    fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("invoiceid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareAdminEditInvoice(
            nav,
            hiltViewModel<ChildcareAdminEditInvoiceViewModel>(),
        )
    }

    companion object {
        /**
         * For childcareId 5 and invoiceId 12, this navigates to "childcares/5/invoices/12/edit".
         * popUpTo clears the entries above that childcare's invoices route without removing the
         * invoices route itself. launchSingleTop keeps a second copy of the edit screen from being
         * stacked on top of itself.
         */
        fun gotoInvoiceEdition(nav: AdminChildcareNavController,
            childcareId: Long,
            invoiceId: Long,
        ) = nav.navigate("childcares/${childcareId}/invoices/${invoiceId}/edit") {
            popUpTo("childcares/${childcareId}/invoices")
            launchSingleTop = true
        }
    }
}
