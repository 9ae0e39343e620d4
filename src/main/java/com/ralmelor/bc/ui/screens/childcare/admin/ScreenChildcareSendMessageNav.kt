/*
 * Declares the admin screen for sending a message for one childcare, keyed by a Long childcare id.
 * It provides the route, a reader for that id from a SavedStateHandle, a navigator extension that
 * fills the route, and the composable that shows the screen with its view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.posts.messages.ChildcareSendMessageViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.posts.messages.IChildcareSendMessageViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.posts.messages.DisplayChildcareSendMessageView

object ScreenChildcareSendMessageNav : AdminChildcareNavigation {
	override val route: String = "childcares/{childcareid}/messages/messaging"

	override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> = listOf(
		AdminChildcareNavigation.AdminChildcareNavigationArg(
			"childcareid",
			NavType.LongType,
		),
	)

	fun extractchildCareId(savedStateHandle: SavedStateHandle): Long {
		return checkNotNull(savedStateHandle.get<Long>("childcareid"))
	}

	fun BCNavController.goToSendMessage(childcareId: Long) {
		navigate("childcares/${childcareId}/messages/messaging") {
			launchSingleTop = true
		}
	}

	@Composable
	override fun Display(nav: BCNavController) {
		// The view model is obtained through Hilt and handed to the screen only through its
		// interface type.
		val viewModel = hiltViewModel<ChildcareSendMessageViewModel>() as IChildcareSendMessageViewModel
		DisplayChildcareSendMessageView(nav = nav, viewModel = viewModel)
	}
}
