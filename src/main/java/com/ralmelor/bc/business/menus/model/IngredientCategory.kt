/*
 * Lists ingredient categories keyed by lowercase labels; fromLabel falls back to OTHER for null or
 * unmatched labels, so it never returns null.
 */
package com.ralmelor.bc.business.menus.model

enum class IngredientCategory(val label: String) {
    MEAT("meat"),
    VEGETABLES("vegetables"),
    FRUITS("fruits"),
    MILK("milk"),
    GRAINS("grains"),
    OTHER("other");

    companion object {
        fun fromLabel(label: String?): IngredientCategory = IngredientCategory.values().firstOrNull { it.label == label } ?: OTHER
    }
}
