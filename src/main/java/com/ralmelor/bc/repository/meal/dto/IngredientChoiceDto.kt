/*
 * Holds one ingredient choice; MealDto.toModel turns its null label and flags into empty text or
 * false.
 */
package com.ralmelor.bc.repository.meal.dto

data class IngredientChoiceDto(
    val id: String,
    val label: String?,
    val selected: Boolean?,
    val isDefault: Boolean?
)
