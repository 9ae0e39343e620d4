/*
 * Builds ChildcareHelpCenterViewModel, which takes no dependencies. get simply calls newInstance,
 * and create returns one shared factory held in a lazily loaded holder class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.helpcenter;

import dagger.internal.Factory;

public final class ChildcareHelpCenterViewModel_Factory implements Factory<ChildcareHelpCenterViewModel> {
  @Override
  public ChildcareHelpCenterViewModel get() {
    return newInstance();
  }

  public static ChildcareHelpCenterViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChildcareHelpCenterViewModel newInstance() {
    return new ChildcareHelpCenterViewModel();
  }

  private static final class InstanceHolder {
    private static final ChildcareHelpCenterViewModel_Factory INSTANCE = new ChildcareHelpCenterViewModel_Factory();
  }
}
