/*
 * Enumerates meal types, each paired with its lowercase text label.
 */
package com.ralmelor.bc.business.subscription.model

import kotlin.jvm.JvmStatic

enum class MealType(val label: String) {
    BREAKFAST("breakfast"),
    LUNCH("lunch"),
    SNACK("snack"),
    DINNER("dinner")
    ;

    companion object {
        @JvmStatic
        fun fromLabel(label: String): MealType {
            // An unmatched label yields BREAKFAST, never null or an exception.
            return values().find { it.label == label } ?: BREAKFAST
        }
    }
}
