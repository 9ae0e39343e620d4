/*
 * Registers the enrollment screen as a route with a Long childcareid argument and reads that
 * argument back for the ViewModel. It shows the screen with a ViewModel provided by Hilt.
 * gotoChildcareOnlinePaymentEnrollment fills the same path pattern, so the id it is given becomes
 * the childcareid the ViewModel later extracts.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEnrollOnlinePaymentNav @Inject constructor() : AdminChildcareNavigation {

    override val route = "/childcares/{childcareid}/enroll-online-payment"
    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminEnrollOnlinePaymentViewModel>()
        DisplayChildcareAdminEnrollOnlinePayment(nav, model)
    }

    companion object {
        /**
         * For id 42 this navigates to /childcares/42/enroll-online-payment; launchSingleTop keeps
         * a second copy off the top of the back stack if the screen is already there.
         */
        fun gotoChildcareOnlinePaymentEnrollment(nav: AdminChildcareNavController, childcareId: Long) = nav.navigate("/childcares/$childcareId/enroll-online-payment") {
            launchSingleTop = true
        }
    }
}
