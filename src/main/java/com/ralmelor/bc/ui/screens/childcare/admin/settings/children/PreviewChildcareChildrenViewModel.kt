/*
 * Provides a view model for previews with fixed values: childcare id 1, loading false, a fresh
 * search holder and one ACTIVE filter. headers() returns nothing, and every action is a no-op. The
 * class is abstract because it leaves children for each preview to supply.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareChildrenViewModel : IChildcareChildrenViewModel {
  override val childcareId: Long = 1
  override val loading: State<Boolean> = mutableStateOf(false)
  override val search: TextFieldValueHolder = TextFieldValueHolder()
  /**
   * This is the only filter, so a preview shows a single filter entry, labelled for active kids
   * and created with a state of true.
   */
  override val filters: List<ChildcareChildrenViewModel.ViewStatusFilter> = listOf(
    ChildcareChildrenViewModel.ViewStatusFilter(
      ChildStatus.ACTIVE,
      "Active Kids",
      "Show Only Active Kids",
      mutableStateOf(true)
    )
  )

  /**
   * An empty map satisfies IBCHttpValues without supplying any header values.
   */
  override fun headers(): Map<String, String> {
    return emptyMap()
  }

  override fun load() {
  }

  override fun gotoKidEdition(
    nav: AdminChildcareNavController,
    kid: ChildcareChildrenViewModel.ViewChild
  ) {
  }

  override fun gotoAddNewKid(nav: AdminChildcareNavController) {
  }

  override fun filterOn(status: ChildcareChildrenViewModel.ViewStatusFilter) {
  }

  override fun search() {
  }

}
