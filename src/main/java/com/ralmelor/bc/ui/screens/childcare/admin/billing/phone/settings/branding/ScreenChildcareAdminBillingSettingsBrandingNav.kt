/*
 * Registers the branding settings screen in admin childcare navigation and reads its childcare id
 * back out. The route template and the arguments list declare childcareid as a Long. The companion
 * navigate helper builds a concrete path that must match this template. Display hands the nav
 * controller and a Hilt-provided view model to the screen composable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingSettingsBrandingNav @Inject constructor() : AdminChildcareNavigation {
    override val route = "childcare_billing_settings/{childcareid}/branding"

    override val arguments: List<BCNavigation.BCNavigationArg<*>> = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * The value is read as Number and widened, so a stored Int or Long both work. A missing
     * argument makes checkNotNull throw.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Number>("childcareid")).toLong()

    @Composable
    override fun Display(nav: AdminChildcareNavController, bundle: Bundle?) {
        DisplayChildcareAdminBillingSettingsBranding(
            nav,
            hiltViewModel<ChildcareAdminBillingSettingsBrandingViewModel>()
        )
    }

    companion object {

        /**
         * For example, id 42 yields "childcare_billing_settings/42/branding". launchSingleTop
         * keeps a second copy off the stack when this screen is already on top.
         */
        fun gotoChildcareBillingBrandingSettings(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("childcare_billing_settings/${childcareId}/branding") {
                launchSingleTop = true
            }
        }
    }
}
