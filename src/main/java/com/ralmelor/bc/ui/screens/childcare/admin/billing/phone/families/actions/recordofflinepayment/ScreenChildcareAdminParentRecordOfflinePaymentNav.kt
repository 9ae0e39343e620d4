/*
 * Registers the route for recording an offline payment for one parent of a childcare, with both
 * ids as Long path arguments. It renders the screen with a view model obtained from Hilt. The
 * extract functions read the ids back from a SavedStateHandle. Each throws IllegalStateException
 * if its key is absent.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminParentRecordOfflinePaymentNav @Inject constructor() : AdminChildcareNavigation {
    /**
     * The placeholder names here must match the argument names below and the keys read by the
     * extract functions.
     */
    override val route: String = "childcares/{childcareid}/parents/{parentid}/offline-payment"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("parentid", NavType.LongType)
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractParentId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("parentid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareAdminParentRecordOfflinePaymentView(
            nav = nav,
            vm = hiltViewModel<ChildcareAdminParentRecordOfflinePaymentViewModel>()
        )
    }

    companion object {
        /**
         * This builds the same path as route with the ids filled in: ids 3 and 7 give
         * childcares/3/parents/7/offline-payment. launchSingleTop prevents a second copy from
         * stacking when this destination is already on top.
         */
        fun gotoParentRecordOfflinePayment(nav: AdminChildcareNavController, childcareId: Long, parentId: Long) = with(nav) {
            navigate("childcares/${childcareId}/parents/${parentId}/offline-payment") {
                launchSingleTop = true
            }
        }
    }
}
