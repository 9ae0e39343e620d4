/*
 * Exposes the parent add-credit screen as a navigation destination: a route with two numeric ids,
 * readers that recover them from saved state, and a composable pairing the screen with its Hilt
 * view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminParentAddCreditNav @Inject constructor(
)
    : AdminChildcareNavigation
{
    // Placeholder names must match the argument names and extract keys below.
    override val route: String = "childcares/{childcareid}/parents/{parentid}/add-credit"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("parentid", NavType.LongType)
    )

    // checkNotNull throws IllegalStateException if the key is absent, failing fast instead of
    // yielding a default id.
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))
    fun extractParentId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("parentid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminParentAddCreditViewModel>()
        DisplayChildcareAdminParentAddCreditView(nav, model)
    }

    companion object {
        fun gotoParentAddCredit(nav: AdminChildcareNavController, childcareId: Long,parentId: Long) = with(nav) {
            // Ids 5 and 12 give "childcares/5/parents/12/add-credit"; launchSingleTop avoids
            // pushing a second copy when this destination is already on top.
            navigate("childcares/$childcareId/parents/$parentId/add-credit") {
                launchSingleTop = true
            }
        }
    }
}
