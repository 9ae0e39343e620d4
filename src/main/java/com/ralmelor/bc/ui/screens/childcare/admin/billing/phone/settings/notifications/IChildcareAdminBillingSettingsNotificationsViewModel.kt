/*
 * Declares what the billing notification settings screen reads and calls. It exposes Compose State
 * holders for the admin list, the selected admin, per-key push and email flags, and a saving flag.
 * It also declares actions to load, select an admin, toggle a flag and save.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminBillingSettingsNotificationsViewModel {
    val categories: List<NotifCategory>
    val admins: State<List<AdminOption>>
    val selectedAdminId: State<Long?>
    val pushState: State<Map<String, Boolean>>
    val emailState: State<Map<String, Boolean>>
    val saving: State<Boolean>

    /**
     * Returns an empty string when no admin is selected or the selected id is missing from the
     * current list.
     */
    fun selectedAdminName(): String =
        admins.value.firstOrNull { it.userId == selectedAdminId.value }?.name ?: ""

    fun load()
    fun onAdminSelected(userId: Long)
    fun setPush(key: String, value: Boolean)
    fun setEmail(key: String, value: Boolean)
    fun save(nav: AdminChildcareNavController)
}
