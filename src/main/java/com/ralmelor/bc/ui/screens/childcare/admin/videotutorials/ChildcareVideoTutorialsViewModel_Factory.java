/*
 * Gives Dagger a stateless factory for ChildcareVideoTutorialsViewModel, and each get call builds
 * a new view model that needs no dependencies.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials;

import dagger.internal.Factory;

public final class ChildcareVideoTutorialsViewModel_Factory implements Factory<ChildcareVideoTutorialsViewModel> {
  @Override
  public ChildcareVideoTutorialsViewModel get() {
    return newInstance();
  }

  public static ChildcareVideoTutorialsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChildcareVideoTutorialsViewModel newInstance() {
    return new ChildcareVideoTutorialsViewModel();
  }

  /**
   * Lazy holder: the JVM builds the one shared factory the first time create reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ChildcareVideoTutorialsViewModel_Factory INSTANCE = new ChildcareVideoTutorialsViewModel_Factory();
  }
}
