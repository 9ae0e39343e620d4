/*
 * Holds the state of a child-picking form for a billing program: the full child list with
 * selection flags, an editable flag, an error message and a grid summary of the picked children.
 * init builds the list from the childcare's children, while validateChildren later replaces it
 * with an edited list. Both paths rebuild the summary from the selected items through the same
 * private helper.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildBlank
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildPlus

import javax.inject.Inject

class EditChildrenVMActions @Inject constructor() : IEditChildrenVMActions {

  /**
   * Rows of at most three summary cells, derived from the selected children and rebuilt whenever
   * the child list is replaced.
   */
  override val displayChildren: MutableState<List<List<ChildcareAdminBillingProgramChild>>> =
      mutableStateOf(listOf())
  override val children: MutableState<List<ChildcareAdminBillingChildSelection>> =
      mutableStateOf(listOf())

  override val childrenEditable: MutableState<Boolean> =
      mutableStateOf(true)

  override val childrenError: MutableState<String?> = mutableStateOf(null)

  /**
   * Accepts any list: stores a copy of it, clears the error and reports success.
   */
  override fun validateChildren(children: List<ChildcareAdminBillingChildSelection>): Boolean {
    pickChildren(children)
    childrenError.value = null
    return true
  }


  fun init(kidsOfChildcare: List<Child>, selectedKids: List<Child>, editable : Boolean = true) {
    children.value = kidsOfChildcare.map {child ->
      ChildcareAdminBillingChildSelection(
          child.id,
          name= child.name,
          child.pictureUri,
          selected = mutableStateOf(selectedKids.any {
            // Selection is matched by id only, so selected kids that are missing from
            // kidsOfChildcare are dropped.
            it.id == child.id
          })
      )
    }
    childrenEditable.value = editable

    displayChildren.value = toSelectedKidsSummary(
        children.value.filter({ it.selected.value })
    )
  }
  private fun pickChildren(children: List<ChildcareAdminBillingChildSelection>) {
    // copy() on a data class is shallow, so each copy still shares the selected and displayed
    // state objects of the item passed in.
    this.children.value = children.map { it.copy() }

    displayChildren.value = toSelectedKidsSummary(
        this.children.value.filter({ it.selected.value })
    )
  }

  /**
   * Fills six slots laid out as two rows of three. With 8 selected, six children are taken and the
   * last is swapped for a plus cell of 8 - 5 = 3, giving two full rows.
   */
  private fun toSelectedKidsSummary(selected: List<ChildcareAdminBillingChildSelection>):List<List<ChildcareAdminBillingProgramChild>> =
      selected
          .take(6)
          .map {
            ChildcareAdminBillingProgramChildChild(it.id, it.name, it.photo)
          }.toMutableList<ChildcareAdminBillingProgramChild>().apply {
            if (selected.size > 6) {
              removeAt(lastIndex)
              add(ChildcareAdminBillingProgramChildPlus(selected.size - 5))
            }
            else {
              // Pads the slots to six with blanks, so 2 selected gives a second row that is all
              // blank.
              while (size < 6) {
                add(ChildcareAdminBillingProgramChildBlank)
              }
            }
          }
          .chunked(3)
          .filter { it.any { it !is ChildcareAdminBillingProgramChildBlank } }
}
