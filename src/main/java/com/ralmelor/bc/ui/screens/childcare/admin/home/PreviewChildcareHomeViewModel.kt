/*
 * Gives Compose previews a fixed baseline view model: childcares start empty, shouldRecreate is
 * false, onboarding display is on and the HOME tab is selected. Every method it implements has an
 * empty body. It stays abstract, so at least onboarding, stats and childcareInformation must come
 * from each preview subclass.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import android.content.Context

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcaresMainTabs
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

@Stable
abstract class PreviewChildcareHomeViewModel : IChildcareHomeViewModel {
    /**
     * These are plain mutableStateOf holders that nothing in this class changes, so previews
     * render a static screen.
     */
    override val childcares: State<List<ChildcareHomeViewChildcare>> = mutableStateOf(emptyList())
    override val shouldRecreate: State<Boolean> = mutableStateOf(false)

    override fun addChildren(nav: BCNavController) {}
    override fun inviteParents(nav: BCNavController) {}
    override fun configureSignInKiosk(nav: BCNavController) {}
    override fun customizeApp(nav: BCNavController) {}

    override fun showHome(nav: BCNavController) {}
    override fun showVideoTutorials(nav: BCNavController) {}
    override fun showChildcareSettings(nav: BCNavController) {}
    override fun showNightModeSettings(context: Context, nav: BCNavController) {}
    override fun showHelpCenter(nav: BCNavController) {}

    /**
     * Starts true, so preview subclasses render with onboarding displayed unless they override it.
     */
    override val displayOnboarding: State<Boolean> = mutableStateOf(true)

    override val selectedTab: AdminChildcaresMainTabs = AdminChildcaresMainTabs.HOME
    override fun initHome(nav: BCNavController) {}

    override fun recreate(nav: BCNavController) {}

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {}
}
