/*
 * Carries one ingredient; MealDto.toModel maps it, defaulting null name, wholeGrain and choices to
 * empty text, false or an empty list.
 */
package com.ralmelor.bc.repository.meal.dto

data class IngredientDto(
    val id: String,
    val name: String?,
    val quantity: IngredientQuantityDto?,
    val category: String?,
    //TODO: boolean val ?
    val wholeGrain: Boolean?,
    val choices: List<IngredientChoiceDto>?
)
