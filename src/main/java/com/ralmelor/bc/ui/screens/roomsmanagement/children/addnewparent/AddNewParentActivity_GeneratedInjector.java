/*
 * Declares one method that receives an AddNewParentActivity to have its dependencies filled in.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent;

public interface AddNewParentActivity_GeneratedInjector {
  void injectAddNewParentActivity(AddNewParentActivity addNewParentActivity);
}
