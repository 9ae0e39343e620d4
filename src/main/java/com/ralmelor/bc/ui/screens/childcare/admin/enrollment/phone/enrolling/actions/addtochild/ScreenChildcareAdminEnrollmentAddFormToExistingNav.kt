/*
 * Defines the navigation destination for adding an enrolling form to an existing child. The route
 * template carries two Long placeholders, and arguments declares them with matching names and
 * types. The extract helpers read those values back from a SavedStateHandle. Display gets the Hilt
 * view model and passes it to the screen composable. The companion builds the concrete route, so
 * its string must stay in step with the template.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ScreenChildcareAdminEnrollmentAddFormToExistingNav @Inject constructor()
    : AdminChildcareNavigation {

    override val route: String =
        "childcares/{childcareid}/enrollment/enrolling/{formid}/add-to-existing-child"

    /**
     * These names must match the placeholders in route and the keys used by the extract helpers,
     * or the lookups return null.
     */
    override val arguments: List<BCNavigation.BCNavigationArg<out Any?>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
        BCNavigation.BCNavigationArg("formid", NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException when the key is absent rather than returning a
     * default id.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("childcareid"))
    }

    fun extractFormId(savedStateHandle: SavedStateHandle): Long {
        return checkNotNull(savedStateHandle.get<Long>("formid"))
    }

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareAdminEnrollmentAddFormToExistingChildViewModel>()

        DisplayChildcareAdminEnrollmentAddFormToExistingChild(nav, model)
    }

    companion object {
        /**
         * For example, childcareId 5 and formId 12 give
         * "childcares/5/enrollment/enrolling/12/add-to-existing-child", which matches route and
         * yields childcareid=5 and formid=12.
         */
        fun gotoEnrollmentAddFormToExistingChild(nav: AdminChildcareNavController,
            childcareId: Long,
            formId: Long
        ) = with(nav) {
            navigate("childcares/$childcareId/enrollment/enrolling/$formId/add-to-existing-child") {
                // Stops a second copy from being pushed when this destination is already on top of
                // the back stack.
                launchSingleTop = true
            }
        }
    }

}
