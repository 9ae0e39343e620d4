/*
 * Exposes the current screen, the childcare id and Compose state for privileges, kiosk
 * availability and loading, plus a load entry point.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.State

import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.ui.notifications.NotificationsHelper

interface IChildcareAdminLayoutViewModel {
    val screen: ChildcareAdminMenuScreen

    val childcareId: Long

    val signInKioskAvailable: State<Boolean>

    val privileges: State<UserPrivileges?>
    val loading: State<Boolean>

    /**
     * The label is fetched each time the returned lambda runs, not when the lambda is created.
     */
    fun unreadNotifications(): () -> String? = {
        NotificationsHelper.instance().getUnreadLabel()
    }

    fun load(nav: AdminChildcareNavController? = null)
}
