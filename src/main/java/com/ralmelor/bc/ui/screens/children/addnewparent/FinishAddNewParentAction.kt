/*
 * A no-argument callback that closes the given activity whenever it is invoked.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

internal class FinishAddNewParentAction(private val activity: AddNewParentActivity) : () -> Unit {

  override fun invoke() {
    activity.finish()
  }

}
