/*
 * Registers the online-payment screen for one parent of a childcare and draws it with a
 * Hilt-provided view model. The route carries two Long path arguments, the companion fills them in
 * to navigate there, and the extract functions read them back from a SavedStateHandle, so the
 * names "childcareid" and "parentid" must match in all three places.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminFamiliesOnlinePaymentNav @Inject constructor() :
    AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/parents/{parentid}/online-payment"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("parentid", NavType.LongType),
    )

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model: ChildcareAdminFamiliesOnlinePaymentViewModel = hiltViewModel()
        DisplayChildcareAdminFamiliesOnlinePaymentView(nav, model)
    }

    /**
     * checkNotNull throws IllegalStateException when the key is absent, rather than returning a
     * default id.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractParentId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("parentid"))

    companion object {
        fun gotoTakeOnlinePaymentOnParents(nav: AdminChildcareNavController, childcareId: Long, parentId: Long) = with(nav) {
            // For example, ids 3 and 7 give "childcares/3/parents/7/online-payment";
            // launchSingleTop keeps a second copy from stacking if this screen is already on top.
            this.navigate("childcares/$childcareId/parents/$parentId/online-payment") {
                launchSingleTop = true
            }
        }
    }
}
