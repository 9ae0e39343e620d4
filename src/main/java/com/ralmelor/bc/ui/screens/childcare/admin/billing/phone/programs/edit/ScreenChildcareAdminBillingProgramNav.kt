/*
 * Registers the billing program edit destination. Its route is templated on a childcare id and a
 * program id, both declared as Long arguments, and Display renders the screen with a Hilt-provided
 * view model. The extract helpers read those same argument keys back from a SavedStateHandle.
 * goBillingProgram builds the matching concrete path.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingProgramNav @Inject constructor() : AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/billing-programs/{programId}"
    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("programId", NavType.LongType),
    )

    /**
     * checkNotNull throws IllegalStateException when the key is absent. The keys must match the
     * route placeholders exactly, including case: "childcareid" is lowercase while "programId" is
     * not.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractProgramId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("programId"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminBillingProgramViewModel>()
        DisplayChildcareAdminBillingProgram(nav, model)
    }

    companion object {
        /**
         * For childcare 5 and program 12, this navigates to childcares/5/billing-programs/12.
         * launchSingleTop reuses the destination when it is already on top of the back stack
         * instead of stacking a second copy.
         */
        fun goBillingProgram(nav: AdminChildcareNavController, childcareId: Long, programId: Long) = with(nav) {
            navigate("childcares/$childcareId/billing-programs/$programId") {
                launchSingleTop = true
            }
        }
    }
}
