/*
 * Contract the parents home customization screen reads: Compose state for loading and the category
 * list, plus the actions that load, toggle, reorder and save categories.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

import androidx.compose.runtime.State

interface IChildcareParentsHomeCustomizationViewModel {
    val childcareId : Long
    val loading : State<Boolean>
    val categories : State<List<ChildcareParentsHomeCustomizationViewModel.ICategoryData>>
    fun checkCategory(category : ChildcareParentsHomeCustomizationViewModel.ICategoryData, checked : Boolean)
    fun moveCategory(from : Int, to : Int)
    fun saveCategories()
    fun load()
}
