/*
 * Lists measurement units keyed by labels; fromLabel returns null on no match, and each new
 * constant needs a branch in quantityLabel's exhaustive when.
 */
package com.ralmelor.bc.business.menus.model

enum class IngredientUnit(val label: String) {
    FLOZ("fl_oz"),
    CUP("cup"),
    OZ("oz"),
    GRAM("gram"),
    OZ_EQUIVALENT("oz_equivalent"),
    PIECE("piece"),
    LITER("liter"),
    MILLILITER("milliliter");

    companion object {
        fun fromLabel(label: String): IngredientUnit? = IngredientUnit.values().firstOrNull { it.label == label }
    }
}
