/*
 * Describes meal settings: master switch, childcare scope, and default meals.
 */
package com.ralmelor.bc.business.subscription.model

class SubscriptionMealSettings(
    val active: Boolean,
    val activeOnAllChildcares: Boolean,
    val activeChildcares: List<Long>,
    val defaultMeals: List<SubscriptionMealMealSettings>
)
