/*
 * Holds the meal settings of a subscription: whether they are on, which childcares use them, and
 * the default meals.
 */
package com.ralmelor.bc.repository.subscription.dto

data class SubscriptionMealSettingsDto(
    val active: Boolean?,
    val activeOnAllChildcares: Boolean?,
    val activeChildcares: List<Long>?,
    val defaultMeals: List<SubscriptionMealMealSettingsDto>?,
)
