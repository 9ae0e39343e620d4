/*
 * Registers the admin screen for a single childcare waitlist. It declares a route template with
 * two Long arguments, helpers that read those arguments back from a SavedStateHandle, and a
 * composable entry that gets its view model from Hilt. A companion function fills in the route and
 * navigates to it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminEnrollmentWaitlistListNav @Inject constructor() :
	AdminChildcareNavigation {

	/**
	 * The braced segments are placeholders that gotoEnrollmentWaitlist fills in. Their names must
	 * match the argument names below and the keys the extract functions read.
	 */
	override val route: String = "childcares/{childcareid}/enrollment/waitlists/{waitlistid}"
	override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
		BCNavigation.BCNavigationArg("childcareid", NavType.LongType),
		BCNavigation.BCNavigationArg("waitlistid", NavType.LongType),
	)

	/**
	 * checkNotNull throws IllegalStateException when the id is absent instead of falling back to a
	 * default.
	 */
	fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
		checkNotNull(savedStateHandle.get<Long>("childcareid"))

	fun extractWaitlistId(savedStateHandle: SavedStateHandle): Long =
		checkNotNull(savedStateHandle.get<Long>("waitlistid"))

	@Composable
	override fun Display(nav: AdminChildcareNavController, args: Bundle?) {
		val viewModel = hiltViewModel<ChildcareAdminEnrollmentWaitlistListViewModel>()
		DisplayChildcareAdminEnrollmentWaitlistList(nav, viewModel)
	}

	companion object {
		fun gotoEnrollmentWaitlist(nav: AdminChildcareNavController,
			childcareId: Long,
			waitlistId: Long
		) = with(nav) {
			// For example, ids 7 and 3 give childcares/7/enrollment/waitlists/3. launchSingleTop
			// avoids stacking a second copy when that destination is already on top.
			navigate("childcares/${childcareId}/enrollment/waitlists/${waitlistId}") {
				launchSingleTop = true
			}
		}
	}
}
