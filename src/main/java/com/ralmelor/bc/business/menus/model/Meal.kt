/*
 * Holds one meal of a menu with its type, ingredients, note and time of day.
 */
package com.ralmelor.bc.business.menus.model

import org.threeten.bp.LocalTime

data class Meal(
    val id: Long,
    val menuId: Long,
    val title: String,
    val type: MealType,
    val typeLabel: String,
    val lstIngredient: List<Ingredient>,
    val note: String,
    val time: LocalTime
)
