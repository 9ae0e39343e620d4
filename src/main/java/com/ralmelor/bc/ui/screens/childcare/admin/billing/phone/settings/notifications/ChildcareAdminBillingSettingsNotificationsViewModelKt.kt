/*
 * Defines the fixed, ordered list of billing notification categories, each pairing a preference
 * key with a string resource for its label. The JvmName annotation fixes the name of the JVM class
 * that holds this top-level value.
 */
@file:JvmName("ChildcareAdminBillingSettingsNotificationsViewModelKt")

package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import com.ralmelor.bc.R

/**
 * These keys are the ones the view model reads from and writes to the per-user prefs, and because
 * associate keeps insertion order, its state maps follow this order.
 */
val billingNotifCategories: List<NotifCategory> = listOf(
    NotifCategory("billingPayment", R.string.billing_settings_notifications_online_payments),
    NotifCategory("billingRefund", R.string.billing_settings_notifications_refunds),
    NotifCategory("billingFailed", R.string.billing_settings_notifications_failures),
    NotifCategory("billingScheduled", R.string.billing_settings_notifications_scheduled),
    NotifCategory("billingSent", R.string.billing_settings_notifications_invoice_sent),
    NotifCategory("billingOverdue", R.string.billing_settings_notifications_invoice_overdue),
    NotifCategory("autopayDisabled", R.string.billing_settings_notifications_autopay_disabled)
)
