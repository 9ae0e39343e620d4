package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<ICACFPEventDetailViewModel>() {
    override fun data(): List<ICACFPEventDetailViewModel> =
        listOf<ICACFPEventDetailViewModel>(
            object : PreviewCACFPEventDetailViewModel() {
                // Only meal is filled here, since the base class leaves it abstract and every
                // other member has a fixed preview value.
                override val meal: State<CACFPEventDetailViewModel.MealView> = mutableStateOf(
                    CACFPEventDetailViewModel.MealView(
                        title = "Breakfast",
                        subtitle = "Scrambled Eggs & Toast",
                        date = "May, 27 2025",
                        time = "10 am",
                        notes = "Served with Orange Juice",
                        ingredients = listOf(
                            CACFPEventDetailViewModel.IngredientView(
                                id = "1",
                                name = "Eggs with a long long name because it always causes troubles",
                                category = CACFPEventDetailViewModel.IngredientCategoryView.MEAT,
                                amount = "2",
                                choices = listOf(
                                    CACFPEventDetailViewModel.ChoiceView("1", "Choice 1", mutableStateOf(false)),
                                    CACFPEventDetailViewModel.ChoiceView("2", "Choice 2", mutableStateOf(true)),
                                ),
                                brand = "Farm Fresh",
                                used = null
                            ),
                            CACFPEventDetailViewModel.IngredientView(
                                id = "2",
                                name = "Toast with a long long name because it always causes troubles",
                                category = CACFPEventDetailViewModel.IngredientCategoryView.GRAINS,
                                amount = "1",
                                brand = "Wonder Bread",
                                choices = listOf(
                                    CACFPEventDetailViewModel.ChoiceView("1", "Choice 1", mutableStateOf(false)),
                                    CACFPEventDetailViewModel.ChoiceView("2", "Choice 2", mutableStateOf(false)),
                                ),
                                used = true,
                            ),
                            CACFPEventDetailViewModel.IngredientView(
                                id = "3",
                                name = "Milk with a long long name because it always causes troubles",
                                category = CACFPEventDetailViewModel.IngredientCategoryView.MILK,
                                amount = "100ml",
                                used = null,
                                brand = null,
                                choices = null
                            ),
                        ),
                        classes = listOf("Class 01", "Class 02")
                    )
                )
            }
        )
}
