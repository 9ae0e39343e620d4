/*
 * Registers the admin navigation destination for editing one enrolled family, with two Long path
 * arguments and an optional Boolean query flag. Callers reach it through the companion helper,
 * view models read the ids from SavedStateHandle, and Display shows the edition screen with a
 * Hilt-provided view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.DisplayChildcareAdminEnrollmentFamilyEdition
import javax.inject.Inject

/**
 * A Compose Navigation for [DisplayChildcareAdminEnrollmentFamilyEdition]
 */
class ScreenChildcareAdminEnrollmentFamilyEditionNav @Inject constructor():
    AdminChildcareNavigation {

    override val route = "childcares/{childcareid}/enrollment/families/{familyid}?openParentEdition={openParentEdition}"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("familyid", NavType.LongType)
    )
    override val queryArguments: List<BCNavigation.BCNavigationQueryParamArg<*>> = listOf(
        BCNavigation.BCNavigationQueryParamArg("openParentEdition", false, NavType.BoolType)
    )

    /**
     * Throws IllegalStateException when childcareid is absent; Navigation fills it from the
     * route's {childcareid} segment.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("childcareid"))

    fun extractFamilyId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle.get<Long>("familyid"))

    /**
     * A null Bundle gives false, and Bundle.getBoolean also returns false for a missing key,
     * matching the query argument's default.
     */
    private fun isOpenParentEdition(arguments: Bundle?): Boolean = arguments?.getBoolean("openParentEdition") ?: false

    companion object {
        /**
         * Builds a concrete path matching route, e.g. childcareId 3 and familyId 7 give
         * childcares/3/enrollment/families/7?openParentEdition=false.
         */
        fun gotoEnrollmentFamilyEdition(nav: AdminChildcareNavController,
            childcareId: Long,
            familyId: Long,
            openParentEdition: Boolean = false
        ) = nav.navigate("childcares/$childcareId/enrollment/families/$familyId?openParentEdition=$openParentEdition") {
            // Reuses the destination when it is already on top of the back stack instead of
            // pushing a second copy.
            launchSingleTop = true
        }
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, arguments: Bundle?) {
        val openParentEdition = isOpenParentEdition(arguments)
        DisplayChildcareAdminEnrollmentFamilyEdition(
            nav = nav,
            readOnly = openParentEdition,
            vm = hiltViewModel<ChildcareAdminEnrollmentFamilyEditionViewModel>()
        )
    }
}
