/*
 * Holds an amount and a unit label; MealDto.toModel keeps a quantity only when both are set.
 */
package com.ralmelor.bc.repository.meal.dto

data class IngredientQuantityDto(
    val quantity: Float?,
    val unit: String?
)
