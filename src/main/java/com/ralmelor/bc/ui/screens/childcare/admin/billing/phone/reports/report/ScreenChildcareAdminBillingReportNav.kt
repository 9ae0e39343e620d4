/*
 * Declares the navigation destination for one billing report, addressed by child care id and
 * report kind. gotoChildcareBillingReport builds a path that matches route. Navigation parses the
 * two typed arguments into SavedStateHandle, and the view model created in Display reads them back
 * through the extract functions. The argument names must therefore stay identical in all three
 * places.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingReportNav @Inject constructor() :
    AdminChildcareNavigation {

    override val route = "childcares/{childcareid}/billing/reports/{kind}"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
            BCNavigation.BCNavigationArg("childcareid",NavType.LongType),
            BCNavigation.BCNavigationArg("kind",NavType.StringType),
        )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // checkNotNull throws IllegalStateException when the argument is missing, so view model
        // construction fails.
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    fun extractKind(savedStateHandle: SavedStateHandle): String {
        return checkNotNull(savedStateHandle.get<String>("kind"))
    }

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?
    ) {

        DisplayChildcareAdminBillingReport(
            nav,
            hiltViewModel<ChildcareAdminBillingReportViewModel>()
        )

    }

    companion object{
        /**
         * kind should be one the view model maps, such as "aging"; launchSingleTop avoids stacking
         * a second copy when this destination is already on top.
         */
        fun gotoChildcareBillingReport(nav: AdminChildcareNavController, childcareId: Long,kind: String) = nav.navigate("childcares/${childcareId}/billing/reports/${kind}"){
            launchSingleTop = true
        }
    }
}
