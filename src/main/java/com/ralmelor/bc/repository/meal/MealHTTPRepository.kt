package com.ralmelor.bc.repository.meal

import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.meal.dto.IngredientKitchenChoiceDto
import com.ralmelor.bc.repository.meal.dto.MealDto
import javax.inject.Inject

/**
 * The meals of the menus. A failed request comes back as null, so callers fall back to the cache
 * or show nothing.
 */
class MealHTTPRepository @Inject constructor(
    private val httpClient: HttpClient
) {
    /**
     * forChildcare asks for the meal as served in that childcare (with its kitchen choices).
     */
    suspend fun getMeal(mealId: Long, menuId: Long, forChildcare: Long?): MealDto? {
        val query = forChildcare?.let { "?ccid=$it" } ?: ""
        return httpClient.get<MealDto>("rest/menus/$menuId/meals/$mealId$query", type = MealDto::class.java)
            .getOrNull()
    }

    /**
     * Records the kitchen's choice for one ingredient of the meal; the reply is the updated meal.
     */
    suspend fun setChoice(mealId: Long, menuId: Long, choice: IngredientKitchenChoiceDto): MealDto? {
        return httpClient.post<MealDto>("rest/menus/$menuId/meals/$mealId/choices", choice, type = MealDto::class.java)
            .getOrNull()
    }
}
