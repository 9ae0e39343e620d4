/*
 * Defines the bank-account settings destination: its route with a Long childcare id argument, how
 * the view model reads that id back, and how the screen is shown and reached.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsBankAccountNav @Inject constructor() : AdminChildcareNavigation {

    override val route: String = "childcare_billing_settings/{childcareid}/bank-account"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> =
        listOf(BCNavigation.BCNavigationArg("childcareid", NavType.LongType))

    /**
     * Throws IllegalStateException if the argument is absent, so the view model cannot be built
     * without a childcare id.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?
    ) {
        // Hilt supplies the view model scoped to the current back stack entry, which also provides
        // its SavedStateHandle.
        val model: ChildcareAdminBillingSettingsBankAccountViewModel = hiltViewModel()
        DisplayChildcareAdminBillingSettingsBankAccount(
            nav = nav,
            vm = model
        )
    }

    companion object {
        fun gotoChildcareBillingBankAccountSettings(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("childcare_billing_settings/${childcareId}/bank-account") {
                // Avoids stacking a second copy when this destination is already on top.
                launchSingleTop = true
            }
        }
    }
}
