/*
 * Hilt module that builds the admin main navigation list. Hilt supplies each screen's navigation
 * object, and provideSettingsNav packs them into a MainNav. The method has no scope annotation, so
 * every injection of MainNav gets a new list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main

import com.ralmelor.bc.ui.screens.childcare.admin.accountsettingsmenu.ScreenApplicationSettingsMenuNav
import com.ralmelor.bc.ui.screens.childcare.admin.inrooms.ScreenChildcareInRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter.ScreenChildcareHelpCenterNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.ScreenChildcareHomeNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling.ScreenOnboardingBillingNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup.ScreenSetupAccountNav
import com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials.ScreenChildcareVideoTutorialsNav

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {
  @Provides
  fun provideSettingsNav(
    home: ScreenChildcareHomeNav,
    helpCenter: ScreenChildcareHelpCenterNav,
    videos: ScreenChildcareVideoTutorialsNav,
    onboardingBilling: ScreenOnboardingBillingNav,
    onboardingSetup: ScreenSetupAccountNav,
    accountSettingsMenu: ScreenApplicationSettingsMenuNav,
    inRooms: ScreenChildcareInRoomsNav,
  ): MainNav {
    // Entries are appended in this fixed order, so the list iterates home, help center, videos,
    // billing onboarding, setup onboarding, account settings menu, then in rooms. A new screen's
    // navigation object must be added here to appear in MainNav.
    val nav = MainNav()
    nav.add(home)
    nav.add(helpCenter)
    nav.add(videos)
    nav.add(onboardingBilling)
    nav.add(onboardingSetup)
    nav.add(accountSettingsMenu)
    nav.add(inRooms)
    return nav
  }
}
