/*
 * Declares the admin billing-families screen under a route templated on a Long childcare id,
 * renders it with a Hilt-provided view model, and offers a helper that navigates to that route for
 * a concrete id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.list

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.BCNavigation
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation
import javax.inject.Inject

class ScreenChildcareAdminBillingFamiliesNav @Inject constructor() :
    AdminChildcareNavigation {

    /**
     * The {childcareid} placeholder must match the argument name below and the key read in
     * extractChildCareId.
     */
    override val route = "childcares/{childcareid}/billing-families"

    override val arguments = listOf(
        BCNavigation.BCNavigationArg("childcareid", NavType.LongType)
    )

    /**
     * Throws IllegalStateException when the handle holds no value under that key.
     */
    fun extractChildCareId(savedStateHandle: SavedStateHandle): Long =
        checkNotNull(savedStateHandle.get<Long>("childcareid"))

    @Composable
    override fun Display(
        nav: AdminChildcareNavController,
        bundle: Bundle?
    ) {
        DisplayChildcareAdminBillingFamilies(
            nav,
            hiltViewModel<ChildcareAdminBillingFamiliesViewModel>()
        )
    }

    companion object {
        fun gotoChildcareBillingFamilies(nav: AdminChildcareNavController, childcareId: Long) = with(nav) {
            navigate("childcares/${childcareId}/billing-families") {
                // If this destination is already on top of the back stack, it is reused rather
                // than pushed a second time.
                launchSingleTop = true
            }
        }
    }
}
