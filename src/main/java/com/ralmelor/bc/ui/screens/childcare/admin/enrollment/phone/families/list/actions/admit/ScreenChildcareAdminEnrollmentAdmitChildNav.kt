/*
 * Registers the child admission screen of a childcare's enrollment flow, where a path argument
 * picks the childcare and optional family, child and form query values pick what is admitted. The
 * companion helpers build concrete routes that match the route template, and Display then reads
 * the query values from the bundle and passes them, with a Hilt-provided view model, to the
 * admission composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation.BCNavigationArg
import com.ralmelor.bc.ui.screens.BCNavigation.BCNavigationQueryParamArg
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEnrollmentAdmitChildNav @Inject constructor() :
    AdminChildcareNavigation {
    /**
     * The query keys (family, child, form) differ from their placeholder names (familyid, childid,
     * formid), and the placeholder names are the keys found in the bundle and listed in
     * queryArguments.
     */
    override val route: String =
        "childcares/{childcareid}/enrollment/admission?family={familyid}&child={childid}&form={formid}"
    override val queryArguments: List<BCNavigationQueryParamArg<*>> = listOf(
        BCNavigationQueryParamArg("formid", true, NavType.StringType),
        BCNavigationQueryParamArg("familyid", true, NavType.StringType),
        BCNavigationQueryParamArg("childid", true, NavType.StringType),
    )
    override val arguments: List<BCNavigationArg<*>> = listOf(
        BCNavigationArg("childcareid", NavType.LongType),
    )

    /**
     * Throws IllegalStateException when the handle has no childcareid, so it needs a handle filled
     * from this route.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    /**
     * Query values arrive as strings: a missing bundle or key gives null, and text that is not a
     * whole number makes toLong throw NumberFormatException.
     */
    private fun getFamilyId(arguments: Bundle?): Long? {
        return arguments?.getString("familyid")?.toLong()
    }

    private fun getChildId(arguments: Bundle?): String? {
        return arguments?.getString("childid")
    }

    private fun getForm(arguments: Bundle?): Long? {
        return arguments?.getString("formid")?.toLong()
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val familyId = getFamilyId(bundle)
        val childId = getChildId(bundle)
        val formId = getForm(bundle)
        val iViewModel: IChildcareAdminEnrollmentAdmitChildViewModel =
            hiltViewModel<ChildcareAdminEnrollmentAdmitChildViewModel>()
        DisplayChildcareAdminEnrollmentAdmitChild(
            nav,
            familyId,
            childId,
            formId,
            iViewModel
        )
    }

    companion object {
        /**
         * For example, childcareId 7, familyId 3 and childId k2 give
         * childcares/7/enrollment/admission?family=3&child=k2, and because form is left out,
         * Display gets null for it.
         */
        fun gotoEnrollmentAdmitChild(nav: AdminChildcareNavController,
            childcareId: Long,
            familyId: Long,
            childId: String
        ) =
            nav.navigate(route = "childcares/$childcareId/enrollment/admission?family=${familyId}&child=${childId}") {
                // With launchSingleTop, a repeated call while this screen is on top does not stack
                // another copy.
                this.launchSingleTop = true
            }

        /**
         * This overload sends only the form, so Display gets null for both family and child.
         */
        fun gotoEnrollmentAdmitChild(nav: AdminChildcareNavController,
            childcareId: Long,
            formId: Long
        ) =
            nav.navigate(route = "childcares/$childcareId/enrollment/admission?form=${formId}") {
                this.launchSingleTop = true
            }
    }
}
