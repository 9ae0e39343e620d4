/*
 * Wraps an AddNewParentActivity as a no-argument callback that finishes that activity.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

private class AddNewParentFinishAction(private val activity: AddNewParentActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
