/*
 * Creates EditChildrenVMActions, which takes no dependencies, through its no-argument constructor.
 * get returns a new object each time.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children;

import dagger.internal.Factory;

public final class EditChildrenVMActions_Factory implements Factory<EditChildrenVMActions> {
  @Override
  public EditChildrenVMActions get() {
    return newInstance();
  }

  public static EditChildrenVMActions_Factory create() {
    // One stateless factory is shared, and the holder class creates it lazily.
    return InstanceHolder.INSTANCE;
  }

  public static EditChildrenVMActions newInstance() {
    return new EditChildrenVMActions();
  }

  private static final class InstanceHolder {
    static final EditChildrenVMActions_Factory INSTANCE = new EditChildrenVMActions_Factory();
  }
}
