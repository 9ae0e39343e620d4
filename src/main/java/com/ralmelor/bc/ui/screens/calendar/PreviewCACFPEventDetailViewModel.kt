/*
 * Gives previews a fixed state: an empty default event, not loading, saving allowed, and load and
 * saveChoices that do nothing. Subclasses supply only meal.
 */
package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.core.BCCalendarEvent

abstract class PreviewCACFPEventDetailViewModel : ICACFPEventDetailViewModel {
    override val event: BCCalendarEvent = BCCalendarEvent()
    override val loading: State<Boolean> = mutableStateOf(false)
    override val canSaveFoodEntry: State<Boolean> = mutableStateOf(true)
    override fun load() {}
    override fun saveChoices(ingredient: CACFPEventDetailViewModel.IngredientView, then: () -> Unit) {}
}
