/*
 * Describes what the children settings screen reads and calls. It reads the childcare id, the
 * loading flag and children list held as Compose State, the search text holder and the status
 * filters. It calls actions for loading, filtering, searching and opening kid edition or creation.
 * headers() is inherited from IBCHttpValues.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareChildrenViewModel : IBCHttpValues {
  val childcareId: Long
  val loading: State<Boolean>
  val children: State<List<ChildcareChildrenViewModel.ViewChild>>
  val search: TextFieldValueHolder
  val filters: List<ChildcareChildrenViewModel.ViewStatusFilter>

  fun load()

  fun gotoKidEdition(nav: AdminChildcareNavController, kid: ChildcareChildrenViewModel.ViewChild)
  fun gotoAddNewKid(nav: AdminChildcareNavController)

  fun filterOn(status: ChildcareChildrenViewModel.ViewStatusFilter)

  fun search()
}
