/*
 * Holds one default meal: its type, display label and time of day.
 */
package com.ralmelor.bc.business.subscription.model

import org.threeten.bp.LocalTime

class SubscriptionMealMealSettings(
    val type: MealType,
    val label: String,
    val time: LocalTime
)
