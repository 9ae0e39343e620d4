/*
 * Registers the send-admission-forms destination and builds routes to it. Two companion helpers
 * fill optional query parameters of one route pattern, one with a family and child and the other
 * with comma-joined form ids. Display reads those parameters from the argument Bundle, gets the
 * Hilt view model and passes everything to the screen composable. extractChildCareId reads the
 * path argument from a SavedStateHandle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminEnrollmentSendAdmissionFormsNav @Inject constructor(): AdminChildcareNavigation {

    companion object {
        fun gotoEnrollmentSendAdmissionForms(nav: AdminChildcareNavController,
            childcareId: Long,
            familyId: Long,
            childId: String
        ) = with(nav) {
            // Example: childcareId 7, familyId 3, childId "a" gives
            // childcares/7/enrollment/send-admission-forms?family=3&child=a, with formids absent.
            val route = "childcares/$childcareId/enrollment/send-admission-forms?family=$familyId&child=$childId"
            this.navigate(route) {
                // launchSingleTop keeps a second copy of this screen from stacking when it is
                // already on top.
                launchSingleTop = true
            }
        }
        fun gotoEnrollmentSendAdmissionForms(nav: AdminChildcareNavController,
            childcareId: Long,
            selectedForms: List<Long>
        ) = with(nav) {
            // Example: [4, 9] becomes "4,9", and an empty list gives an empty formids value.
            val selectedFormsQueryParams = selectedForms.joinToString(",")
            val route = "childcares/$childcareId/enrollment/send-admission-forms?formids=$selectedFormsQueryParams"
            this.navigate(route) {
                launchSingleTop = true
            }
        }
    }

    /**
     * All three query parameters are declared optional, so routes from either helper match this
     * pattern.
     */
    override val route = "childcares/{childcareid}/enrollment/send-admission-forms?family={family}&child={child}&formids={formids}"
    /**
     * Family is passed as a string and parsed to Long in getFamilyId.
     */
    override val queryArguments = listOf(
        BCNavigation.BCNavigationQueryParamArg("formids", true, NavType.StringType),
        BCNavigation.BCNavigationQueryParamArg("family", true, NavType.StringType),
        BCNavigation.BCNavigationQueryParamArg("child", true, NavType.StringType),
    )
    override val arguments = listOf (
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        // Throws IllegalStateException when the path argument is missing.
        return checkNotNull(savedStateHandle["childcareid"])
    }

    private fun getFamilyId(arguments: Bundle?): Long? {
        // toLong throws if the family value is not a number.
        return arguments?.getString("family")?.toLong()
    }

    private fun getChildId(arguments: Bundle?): String? {
        return arguments?.getString("child")
    }

    // Ids that are not valid numbers are skipped
    private fun getSelectedForms(arguments: Bundle?): List<Long> {
        // Example: "4,x,9" yields [4, 9], and a missing parameter yields an empty list.
        return arguments?.getString("formids")?.split(",")?.mapNotNull { it.toLongOrNull() } ?: emptyList()
    }

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        arguments: Bundle?
    ) {
        val familyId = getFamilyId(arguments)
        val childId = getChildId(arguments)
        val selectedForms = getSelectedForms(arguments)
        // hiltViewModel scopes the model to the current back-stack entry, so it outlives
        // recomposition.
        val model = hiltViewModel<ChildcareAdminEnrollmentSendAdmissionFormsViewModel>()
        DisplayChildcareAdminEnrollmentSendAdmissionForms(
            nav = nav,
            familyId = familyId,
            childId = childId,
            selectedForms = selectedForms,
            model = model
        )
    }
}
