/*
 * Gives previews a ready base implementation that subclasses can selectively override. Categories
 * come from billingNotifCategories, and every state starts empty, null or false. Every action has
 * an empty body, so using a preview's controls leaves the shown state as it was.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminBillingSettingsNotificationsViewModel : IChildcareAdminBillingSettingsNotificationsViewModel {
    override val categories: List<NotifCategory> = billingNotifCategories
    override val admins = mutableStateOf<List<AdminOption>>(emptyList())
    override val selectedAdminId = mutableStateOf<Long?>(null)
    override val pushState = mutableStateOf<Map<String, Boolean>>(emptyMap())
    override val emailState = mutableStateOf<Map<String, Boolean>>(emptyMap())
    override val saving = mutableStateOf<Boolean>(false)

    /**
     * Subclasses inherit these no-ops unless they override them.
     */
    override fun load() { }
    override fun onAdminSelected(userId: Long) { }
    override fun setPush(key: String, value: Boolean) { }
    override fun setEmail(key: String, value: Boolean) { }
    override fun save(nav: AdminChildcareNavController) { }
}
