/*
 * Holds one option of an ingredient; Ingredient.choice reads selected, then isDefault.
 */
package com.ralmelor.bc.business.menus.model

data class IngredientChoice(val id: String, val label: String, val selected: Boolean, val isDefault: Boolean)
