/*
 * Hands the themed preview provider one preview view model. It is an anonymous subclass of the
 * preview base that overrides only the state fields, with two admins, the first selected, and push
 * and email flags for two keys.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingSettingsNotificationsViewModel> () {
    override fun data(): List<IChildcareAdminBillingSettingsNotificationsViewModel> = listOf(
        object : PreviewChildcareAdminBillingSettingsNotificationsViewModel() {
            override val admins = mutableStateOf<List<AdminOption>>(
                listOf(
                    AdminOption(1L, "Jane Doe"),
                    AdminOption(2L, "John Roe"),
                )
            )
            // Matches the first option's userId, so selectedAdminName() returns that option's
            // name.
            override val selectedAdminId = mutableStateOf<Long?>(1L)
            override val pushState = mutableStateOf<Map<String, Boolean>>(
                mapOf("billingPayment" to true, "billingRefund" to false)
            )
            // Email values invert the push values for the same keys, so each key shows one channel
            // on and one off.
            override val emailState = mutableStateOf<Map<String, Boolean>>(
                mapOf("billingPayment" to false, "billingRefund" to true)
            )
        }
    )
}
