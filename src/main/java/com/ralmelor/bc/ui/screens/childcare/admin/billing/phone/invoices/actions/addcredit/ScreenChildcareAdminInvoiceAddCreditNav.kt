/*
 * Defines the admin add-credit screen as a navigation destination. The route template takes two
 * Long arguments, and the companion helper builds a concrete path that matches it. The extractors
 * read those same keys back from the SavedStateHandle, and Display gets the Hilt view model and
 * renders the screen. The placeholder names in route, arguments and extractors must stay
 * identical.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminInvoiceAddCreditNav @Inject constructor(
) : AdminChildcareNavigation {
    companion object {
        /**
         * Fills the template: childcareId 5 and invoiceId 42 give
         * "childcares/5/invoices/42/add-credit"; launchSingleTop keeps a second copy off the stack
         * when this screen is already on top.
         */
        fun gotoInvoiceAddCredit(nav: AdminChildcareNavController, childcareId: Long, invoiceId: Long) = with(nav) {
            navigate("childcares/$childcareId/invoices/$invoiceId/add-credit") {
                launchSingleTop = true
            }
        }
    }

    override val route = "childcares/{childcareid}/invoices/{invoiceid}/add-credit"
    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("invoiceid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when the key is absent, so both extractors require
     * the screen to have been opened through this route.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractInvoiceId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("invoiceid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        // hiltViewModel scopes the instance to the current back stack entry, so it survives
        // recomposition and configuration changes.
        val vm = hiltViewModel<ChildcareAdminInvoiceAddCreditViewModel>()

        DisplayChildcareAdminInvoiceAddCredit(
            nav = nav,
            vm
        )
    }
}
