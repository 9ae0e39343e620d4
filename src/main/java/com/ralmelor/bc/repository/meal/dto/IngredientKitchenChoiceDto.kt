/*
 * Pairs a childcare id with an ingredient id and a choice id, both nullable.
 */
package com.ralmelor.bc.repository.meal.dto

data class IngredientKitchenChoiceDto(
    val childcareId: Long,
    val choiceId: String?,
    val ingredientId: String?
)
