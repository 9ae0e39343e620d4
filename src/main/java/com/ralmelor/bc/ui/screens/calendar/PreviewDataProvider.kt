/*
 * Feeds theme previews a one-item list of detail view models built on the preview base, with only
 * meal filled in using a breakfast sample.
 */
package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The type argument sets the element type that data() returns to the interface, so preview code
 * depends only on ICACFPEventDetailViewModel.
 */
class PreviewDataProvider :
    DCThemingPreviewDataProvider<ICACFPEventDetailViewModel>() {
    /**
     * The expression body builds a new list and new state objects on every call. The single entry
     * overrides only meal, so loading stays false and canSaveFoodEntry stays true, inherited from
     * the base.
     */
    override fun data(): List<ICACFPEventDetailViewModel> =
        listOf<ICACFPEventDetailViewModel>(
            object : PreviewCACFPEventDetailViewModel() {
                // The sample covers the layouts a detail view must handle: very long ingredient
                // names, one preselected choice (mutableStateOf(true) on the egg item's second
                // choice), wholeGrain set only for the grain item and null elsewhere, a milk item
                // whose choice and choices are both null, and two rooms.
                override val meal: State<CACFPEventDetailViewModel.MealView?> = mutableStateOf(
                    CACFPEventDetailViewModel.MealView(
                        meal = "Breakfast",
                        title = "Scrambled Eggs & Toast",
                        date = "May, 27 2025",
                        time = "10 am",
                        description = "Served with Orange Juice",
                        ingredients = listOf(
                            CACFPEventDetailViewModel.IngredientView(
                                id = "1",
                                name = "Eggs with a long long name because it always causes troubles",
                                category = CACFPEventDetailViewModel.IngredientCategoryView.MEAT,
                                quantity = "2",
                                choices = listOf(
                                    CACFPEventDetailViewModel.ChoiceView("1", "Choice 1", mutableStateOf(false)),
                                    CACFPEventDetailViewModel.ChoiceView("2", "Choice 2", mutableStateOf(true)),
                                ),
                                choice = "Farm Fresh",
                                wholeGrain = null
                            ),
                            CACFPEventDetailViewModel.IngredientView(
                                id = "2",
                                name = "Toast with a long long name because it always causes troubles",
                                category = CACFPEventDetailViewModel.IngredientCategoryView.GRAINS,
                                quantity = "1",
                                choice = "Wonder Bread",
                                choices = listOf(
                                    CACFPEventDetailViewModel.ChoiceView("1", "Choice 1", mutableStateOf(false)),
                                    CACFPEventDetailViewModel.ChoiceView("2", "Choice 2", mutableStateOf(false)),
                                ),
                                wholeGrain = true,
                            ),
                            CACFPEventDetailViewModel.IngredientView(
                                id = "3",
                                name = "Milk with a long long name because it always causes troubles",
                                category = CACFPEventDetailViewModel.IngredientCategoryView.MILK,
                                quantity = "100ml",
                                wholeGrain = null,
                                choice = null,
                                choices = null
                            ),
                        ),
                        rooms = listOf("Class 01", "Class 02")
                    )
                )
            }
        )
}
