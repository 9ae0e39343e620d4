/*
 * Declares the admin destination that opens one enrolling form of a childcare, addressed by two
 * Long path arguments. gotoEnrollmentOpenEnrollingForm builds a concrete path in the same shape as
 * the route pattern. The navigation library fills the SavedStateHandle from that path, and the
 * view model reads both ids back through the extract functions. Display binds a Hilt view model to
 * the composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

import javax.inject.Inject

class ChildcareAdminEnrollmentOpenEnrollingFormNav @Inject constructor(
) : AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/enrollment/enrolling/{formid}/open"
    override val arguments = listOf(
            BCNavigation.BCNavigationArg(KEY_CHILDCARE_ID, NavType.LongType),
            BCNavigation.BCNavigationArg(KEY_FORM_ID, NavType.LongType)
    )

    /**
     * checkNotNull throws IllegalStateException if the argument is absent, so this works only on a
     * handle created for this route.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle) = checkNotNull(savedStateHandle.get<Long>(KEY_CHILDCARE_ID))
    fun extractFormId(savedStateHandle: SavedStateHandle) = checkNotNull(savedStateHandle.get<Long>(KEY_FORM_ID))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model: IChildcareAdminEnrollmentOpenEnrollingFormViewModel = hiltViewModel<ChildcareAdminEnrollmentOpenEnrollingFormViewModel>()
        DisplayChildcareAdminEnrollmentOpenEnrollingForm(nav = nav, vm = model)
    }

    companion object {
        private const val KEY_CHILDCARE_ID = "childcareid"
        private const val KEY_FORM_ID = "formid"

        /**
         * The path must match the route pattern segment for segment, e.g. ids 5 and 9 give
         * childcares/5/enrollment/enrolling/9/open. launchSingleTop keeps a second copy from being
         * pushed when this destination is already on top.
         */
        fun gotoEnrollmentOpenEnrollingForm(nav: AdminChildcareNavController, childcareId: Long, formId: Long) = with(nav) {
            navigate("childcares/$childcareId/enrollment/enrolling/$formId/open") {
                launchSingleTop = true
            }
        }
    }
}
