/*
 * Registers the family-creation screen under a route keyed by childcare id and declares that id as
 * a Long argument. It obtains a Hilt view model when the destination is displayed. The companion
 * builds the concrete route for callers, and extractChildCareId reads the id back from saved
 * state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminEnrollmentFamilyCreationNav @Inject constructor() : AdminChildcareNavigation {
    override val route: String = "childcares/{childcareid}/enrollment/create-family"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // The value is read as Number before toLong so that any boxed numeric type is accepted.
        // checkNotNull throws IllegalStateException when the argument is absent.
        return checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        // hiltViewModel scopes the instance to the current navigation entry, so recompositions
        // reuse the same instance.
        val model = hiltViewModel<ChildcareAdminEnrollmentFamilyCreationViewModel>()

        DisplayChildcareAdminEnrollmentFamilyCreation(nav, model as IChildcareAdminEnrollmentFamilyCreationViewModel)
    }

    companion object {
        /**
         * Fills the route template directly, so id 42 gives
         * childcares/42/enrollment/create-family. launchSingleTop stops a repeated call from
         * pushing a second copy when this screen is already on top.
         */
        fun gotoEnrollmentFamilyCreation(nav: AdminChildcareNavController, childcareId : Long) = nav.navigate("childcares/${childcareId}/enrollment/create-family") {
            launchSingleTop = true
        }
    }
}
