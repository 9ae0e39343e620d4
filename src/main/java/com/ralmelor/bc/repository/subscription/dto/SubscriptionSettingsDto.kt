/*
 * Pairs a subscription id with its meal settings, which may be absent.
 */
package com.ralmelor.bc.repository.subscription.dto

data class SubscriptionSettingsDto(
    val id: Long,
    val meals: SubscriptionMealSettingsDto?,
)
