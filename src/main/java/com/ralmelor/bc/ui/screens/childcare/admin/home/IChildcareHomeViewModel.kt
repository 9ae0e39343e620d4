/*
 * Declares the home screen's view model contract. It exposes Compose State for onboarding, its
 * display flag, stat groups, the information message and the childcare list. Every action method
 * takes a BCNavController. It also extends the admin main layout and childcare dropdown contracts,
 * so one implementation serves both.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminMainLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

@Stable
interface IChildcareHomeViewModel : IChildcareAdminMainLayoutViewModel, IChildcareDropdownViewModel {
    val onboarding: State<ChildcareHomeOnboarding?>
    val displayOnboarding: State<Boolean>
    val stats: State<List<ChildcareHomeViewStatGroup>>
    val childcareInformation: State<ChildcareInformation?>
    /**
     * Re-declares the inherited childcares property with ChildcareHomeViewChildcare as its element
     * type.
     */
    override val childcares: State<List<ChildcareHomeViewChildcare>>

    fun initHome(nav: BCNavController)

    fun addChildren(nav: BCNavController)
    fun inviteParents(nav: BCNavController)
    fun configureSignInKiosk(nav: BCNavController)
    fun customizeApp(nav: BCNavController)
}
