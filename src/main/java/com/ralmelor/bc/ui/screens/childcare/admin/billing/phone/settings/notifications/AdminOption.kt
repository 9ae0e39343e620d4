/*
 * Holds a user id with its name, compared by value as a data class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

data class AdminOption(
    val userId: Long,
    val name: String
)
