/*
 * Models one meal ingredient and turns its optional quantity into display text by adding a unit
 * suffix, or for cups, by picking a plural string resource from the count.
 */
package com.ralmelor.bc.business.menus.model

import android.content.Context
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.format

data class Ingredient(
    val id: String,
    val name: String,
    val quantity: IngredientQuantity?,
    val category: IngredientCategory,
    val wholeGrain: Boolean,
    val choices: List<IngredientChoice>
) {
    /**
     * Prefers the selected choice's label, then the default's; null when neither exists or choices
     * is empty.
     */
    val choice = choices.firstOrNull { it.selected }?.label ?: choices.firstOrNull { it.isDefault }?.label

    /**
     * Return ingredient quantity label.
     *
     * @return ingredient quantity label.
     */
    fun quantityLabel(context: Context): String? {
        // No quantity means no label.
        quantity ?: return null

        return when (quantity.unit) {
            IngredientUnit.FLOZ -> "${quantity.quantity.format()} fl oz"
            // toInt truncates, so 1.5 cups picks the plural form for 1.
            IngredientUnit.CUP -> context.resources.getQuantityString(
                R.plurals.quantity_cup,
                quantity.quantity.toInt(),
                quantity.quantity.format()
            )
            IngredientUnit.OZ -> "${quantity.quantity.format()} oz"
            IngredientUnit.GRAM -> "${quantity.quantity.format()} g"
            IngredientUnit.OZ_EQUIVALENT -> "${quantity.quantity.format()} oz eq"
            IngredientUnit.PIECE -> quantity.quantity.format()
            IngredientUnit.LITER -> "${quantity.quantity.format()} l"
            IngredientUnit.MILLILITER -> "${quantity.quantity.format()} ml"

        }
    }
}
