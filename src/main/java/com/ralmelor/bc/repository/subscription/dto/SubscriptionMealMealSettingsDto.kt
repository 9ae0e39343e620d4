/*
 * Holds one default meal entry of the subscription settings, with every field nullable.
 */
package com.ralmelor.bc.repository.subscription.dto

data class SubscriptionMealMealSettingsDto(
    val type: String?,
    val label: String?,
    val time: String?,
)
