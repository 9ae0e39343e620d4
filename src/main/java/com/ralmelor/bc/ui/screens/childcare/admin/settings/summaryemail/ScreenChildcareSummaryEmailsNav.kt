/*
 * Registers the per-childcare summary-email settings screen as an admin navigation destination.
 * The route template carries a Long childcare id, which the screen's view model can read back from
 * its SavedStateHandle through extractchildCareId. Display gets the view model from Hilt and
 * passes it with the nav controller to the screen composable, and the companion builds a concrete
 * route to navigate there.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareSummaryEmailsNav @Inject constructor(): AdminChildcareNavigation {
    override val route = "childcares/{childcareid}/summary-emails"

    override val arguments = listOf(BCNavigation.BCNavigationArg("childcareid", NavType.LongType))

    /**
     * checkNotNull throws IllegalStateException when the "childcareid" key is absent from the
     * handle, rather than returning a default id.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long = checkNotNull(savedStateHandle["childcareid"])

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val viewModel = hiltViewModel<ChildcareSummaryEmailViewModel>()
        DisplayChildcareSummaryEmail(nav, viewModel)
    }

    companion object {
        fun goToChildcareSettingsSummaryEmails(nav: AdminChildcareNavController, childcareId: Long)
        = with(nav) {
            // The path must match the route template with the id filled in, so 42 gives
            // "childcares/42/summary-emails"; launchSingleTop reuses the entry when this
            // destination is already on top instead of stacking a copy.
            this.navigate("childcares/$childcareId/summary-emails") {
                launchSingleTop = true
            }
        }
    }
}
