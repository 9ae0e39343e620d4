/*
 * Pairs a notification category's string key with an integer label resource id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

data class NotifCategory(val key: String, val labelResId: Int)
