/*
 * Lists meal types keyed by lowercase labels; fromLabel returns null when no label matches.
 */
package com.ralmelor.bc.business.menus.model

enum class MealType(val label: String) {
    BREAKFAST("breakfast"),
    LUNCH("lunch"),
    SNACK("snack"),
    DINNER("dinner");

    companion object {
        fun fromLabel(label: String): MealType? = MealType.values().firstOrNull { it.label == label }
    }
}
