/*
 * Inert base for Compose previews. It fixes childcareId at 1 and loading at false and makes every
 * action a no-op, leaving categories abstract so each preview supplies its own list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

abstract class PreviewChildcareParentsHomeCustomizationViewModel : IChildcareParentsHomeCustomizationViewModel {
    override val childcareId = 1L
    override val loading : State<Boolean> = mutableStateOf(false)
    override fun checkCategory(category : ChildcareParentsHomeCustomizationViewModel.ICategoryData, checked : Boolean) { }
    override fun moveCategory(from : Int, to : Int) { }
    override fun saveCategories() { }
    override fun load() { }
}
