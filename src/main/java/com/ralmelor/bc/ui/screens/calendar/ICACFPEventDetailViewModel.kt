/*
 * Defines the detail screen's observable state (loading, meal, save permission), plus the load and
 * saveChoices actions.
 */
package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.runtime.State
import com.ralmelor.bc.core.BCCalendarEvent

interface ICACFPEventDetailViewModel {
    val event: BCCalendarEvent
    val loading: State<Boolean>
    val meal: State<CACFPEventDetailViewModel.MealView?>
    val canSaveFoodEntry: State<Boolean>

    fun load()

    fun saveChoices(ingredient: CACFPEventDetailViewModel.IngredientView, then: () -> Unit)
}
