/*
 * Feeds the themed preview machinery one view model with two categories, one unselected and one
 * selected, so the screen can render without loading data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareParentsHomeCustomizationViewModel>() {
    override fun data(): List<IChildcareParentsHomeCustomizationViewModel> = listOf(
        object : PreviewChildcareParentsHomeCustomizationViewModel() {
            // The entries are listed already in order, because preview view models skip load and
            // its sort.
            override val categories : State<List<ChildcareParentsHomeCustomizationViewModel.ICategoryData>> = mutableStateOf(listOf(
                ChildcareParentsHomeCustomizationViewModel.PreviewCategoryData(order = 1, category = 100, label = "category name", selected = mutableStateOf(false)),
                ChildcareParentsHomeCustomizationViewModel.PreviewCategoryData(order = 2, category = 1000, label = "other category name", selected = mutableStateOf(true)),
            ))
        }
    )
}
