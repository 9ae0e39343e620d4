/*
 * Supplies fixed preview values for the childcare home screen: childcare id 1, the admin-home menu
 * entry, no full-screen view and an empty childcare list. Selecting a childcare and opening the
 * kiosk do nothing. Onboarding and the privilege flags are not set here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import android.widget.FrameLayout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation

/**
 * View model to preview the childcare home screen.
 */
abstract class PreviewChildcareHomeViewModel
    : APreviewChildcareAdminLayoutViewModel(), IChildcareHomeViewModel, IChildcareInformation {
    override val childcareId = 1L

    override val screen = ChildcareAdminMenuScreen.ADMIN_HOME

    override val fullScreenView: MutableState<FrameLayout?> = mutableStateOf(null)

    // Empty body, so a preview selection changes no state.
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
    }

    override val childcares: State<List<ChildcareHomeViewChildcare>> = mutableStateOf(listOf())

    // Returns a new lambda that yields null whenever it is invoked.
    override fun unreadNotifications(): () -> String? = {null}

    override fun goToRoomsSignInKiosk(nav: AdminChildcareNavController) {
    }
}
