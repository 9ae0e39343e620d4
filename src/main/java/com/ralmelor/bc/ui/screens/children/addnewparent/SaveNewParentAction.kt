/*
 * Packages a save request as a no-argument callback, with the view model, activity and both ids
 * fixed at construction.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

internal class SaveNewParentAction(
  private val model: IAddNewParentViewModel,
  private val activity: AddNewParentActivity,
  private val childcareId: Long,
  private val kidId: Long,
) : () -> Unit {

  override fun invoke() {
    model.save(activity, childcareId, kidId)
  }

}
