/*
 * Pairs an amount with its unit; Ingredient.quantityLabel formats both together.
 */
package com.ralmelor.bc.business.menus.model

data class IngredientQuantity(val quantity: Float, val unit: IngredientUnit)
