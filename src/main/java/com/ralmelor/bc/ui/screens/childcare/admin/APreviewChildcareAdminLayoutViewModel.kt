/*
 * Preview base view model whose state sits in Compose mutable state, starting with privileges
 * null, loading false, kiosk available true and unread notifications always null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.user.model.UserPrivileges

abstract class APreviewChildcareAdminLayoutViewModel: IChildcareAdminLayoutViewModel {
    override val signInKioskAvailable: State<Boolean> = mutableStateOf(true)
    val mutablePrivileges: MutableState<UserPrivileges?> = mutableStateOf<UserPrivileges?>(null)
    val mutableLoading: MutableState<Boolean> = mutableStateOf<Boolean>(false)
    override val loading: State<Boolean> get() = mutableLoading
    override val privileges: State<UserPrivileges?> get() = mutablePrivileges
    override fun unreadNotifications(): () -> String? = { null }
    /**
     * Final and empty, so preview values change only when callers write mutablePrivileges or
     * mutableLoading.
     */
    final override fun load(nav: AdminChildcareNavController?) {

    }


}
