/*
 * View model for the help center screen, built by Hilt. It passes the shared admin layout base
 * four things: the help center menu entry, the privilege use case, the kiosk use case, and a
 * childcare id. The screen's navigation object reads that id from the saved state handle once, at
 * construction.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareHelpCenterViewModel @Inject constructor(
  @ApplicationContext applicationContext: Context,
  savedStateHandle: SavedStateHandle,
  nav: ScreenChildcareHelpCenterNav,
  userPrivileges: GetUserPrivilegesUseCase,
  signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.HELP_CENTER,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
  ),
  IChildcareHelpCenterViewModel {
  // The help center is a web page; there is nothing to load.
  override suspend fun loadAsync() { }
}
