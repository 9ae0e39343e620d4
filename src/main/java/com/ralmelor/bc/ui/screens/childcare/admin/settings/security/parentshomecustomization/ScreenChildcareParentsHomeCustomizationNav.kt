/*
 * Defines the navigation destination for one childcare's parents-home customization settings,
 * addressed by a Long "childcareid" path argument. Display creates the Hilt view model and passes
 * it with the nav controller to the screen composable. The companion fills the id into the route,
 * and extractchildCareId reads it back from saved state. The key must therefore stay identical in
 * the route, the argument list and the extraction.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareParentsHomeCustomizationNav @Inject constructor() :
    AdminChildcareNavigation {
    override val route: String =
        "childcares/{childcareid}/security-settings/parents-home-customization"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> =
        listOf(
            BCNavigation.BCNavigationArg(
                "childcareid",
                NavType.LongType
            )
        )

    /**
     * Throws IllegalStateException when the key is absent, so the handle must come from a
     * back-stack entry of this route.
     */
    fun extractchildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        val model =
            hiltViewModel<ChildcareParentsHomeCustomizationViewModel>()
        DisplayChildcareParentsHomeCustomization(nav, model)
    }

    companion object {
        fun goToParentsHomeCustomization(nav: AdminChildcareNavController,
            childcareId: Long,
        ) =
            nav.navigate("childcares/${childcareId}/security-settings/parents-home-customization") {
                // If this destination is already on top of the back stack, it is reused instead of
                // pushed a second time.
                launchSingleTop = true
            }
    }
}
