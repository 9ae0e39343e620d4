/*
 * Registers the admin destination for a childcare's sign-in kiosk screen. The route carries one
 * Long childcare id, which goToSignInKiosk fills in to navigate and extractchildCareId reads back
 * from saved state, while Display renders the screen with a Hilt view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk.ChildcareSignInKioskViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk.DisplayChildcareSignInKiosk

object ScreenChildcareSignInKioskConfigurationNav: AdminChildcareNavigation {

    private const val prefix = "childcares"
    private const val postfix = "sign-in-kiosk"



    private const val CHILDCAREID = "childcareid"



    /**
     * The placeholder name must equal CHILDCAREID as declared in arguments, so this path segment
     * is parsed as a Long.
     */
    override val route: String
        get() = "${prefix}/{${CHILDCAREID}}/${postfix}"


    override val arguments: List<AdminChildcareNavigation.AdminChildcareNavigationArg<*>> =
        listOf(
            AdminChildcareNavigation.AdminChildcareNavigationArg(CHILDCAREID, NavType.LongType)
        )


    fun SavedStateHandle.extractchildCareId(): Long = checkNotNull(this[CHILDCAREID])


    /**
     * For id 42 this builds childcares/42/sign-in-kiosk, and launchSingleTop avoids stacking a
     * duplicate when this destination is already on top.
     */
    fun BCNavController.goToSignInKiosk(childcareId: Long): Unit =
        navigate("${prefix}/${childcareId}/${postfix}") {
            launchSingleTop = true
        }



    @Composable
    override fun Display(nav: BCNavController) {

        val viewModel: ChildcareSignInKioskViewModel = hiltViewModel()


        DisplayChildcareSignInKiosk(nav = nav, viewModel = viewModel)

    }
}
