/*
 * Declares the child-picking form contract: read-only state for the child list, the summary grid
 * and the editable flag, plus a writable error message and a validation call that receives the
 * edited list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChild

interface IEditChildrenVMActions {
  //form
  val children: State<List<ChildcareAdminBillingChildSelection>>
  fun validateChildren(children: List<ChildcareAdminBillingChildSelection>):Boolean


  //validation
  val childrenError: MutableState<String?>


  //additions
  val displayChildren:State<List<List<ChildcareAdminBillingProgramChild>>>
  val childrenEditable: State<Boolean>
}
