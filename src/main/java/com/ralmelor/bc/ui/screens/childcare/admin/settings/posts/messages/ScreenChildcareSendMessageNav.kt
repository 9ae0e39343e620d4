/*
 * Wires the send-message screen for one childcare into admin navigation. The route placeholder is
 * declared as a Long argument, and extractchildCareId reads it back from saved state. Display
 * renders the screen with a Hilt-provided view model, and goToSendMessage builds the concrete
 * route to it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareSendMessageNav @Inject constructor() :
    AdminChildcareNavigation {

    override val route: String = "childcares/{childcareid}/messages/messaging"
    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * Throws IllegalStateException when the id argument is absent from saved state.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model = hiltViewModel<ChildcareSendMessageViewModel>()
        DisplayChildcareSendMessageView(nav, model)
    }

    companion object {
        fun goToSendMessage(nav: AdminChildcareNavController, childcareId: Long) =
            nav.navigate("childcares/$childcareId/messages/messaging") {
                // Reuses the destination when it is already on top instead of stacking a second
                // copy.
                launchSingleTop = true
            }
    }
}
