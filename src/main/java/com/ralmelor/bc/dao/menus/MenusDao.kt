/*
 * Serves meals from the local repository first, falling back to the HTTP repository and storing
 * what it fetches locally under the childcare id. Choice updates go to the server, and the meal it
 * returns is stored locally. Both paths turn the DTO into a model only at the end.
 */
package com.ralmelor.bc.dao.menus

import com.ralmelor.bc.business.menus.model.Meal
import com.ralmelor.bc.repository.meal.MealHTTPRepository
import com.ralmelor.bc.repository.meal.MealLocalRepository
import com.ralmelor.bc.repository.meal.dto.IngredientKitchenChoiceDto

import javax.inject.Inject

class MenusDao @Inject constructor(
    private val httpRepository: MealHTTPRepository,
    private val localRepository: MealLocalRepository
) {

    /**
     * The local lookup gets no menuId; only the server call uses it.
     */
    suspend fun getMeal(mealId: Long, menuId: Long, forChildcare: Long?): Meal? {
        // Use the cached meal, otherwise fetch it from the server and cache it
        return (localRepository.getMeal(mealId, forChildcare)
            ?: httpRepository.getMeal(mealId, menuId, forChildcare)?.also {
                localRepository.addMeal(it, forChildcare)
            })?.toModel()
    }

    suspend fun setChoice(
        mealId: Long, menuId: Long, childcareId: Long, ingredientId: String?, choiceId: String?
    ): Meal? {
        val meal =
            httpRepository.setChoice(mealId, menuId, IngredientKitchenChoiceDto(childcareId, choiceId, ingredientId))
        // A null server reply stores nothing locally and returns null.
        return if (meal != null) {
            localRepository.addMeal(meal, childcareId)
            meal.toModel()
        } else {
            null
        }
    }
}
