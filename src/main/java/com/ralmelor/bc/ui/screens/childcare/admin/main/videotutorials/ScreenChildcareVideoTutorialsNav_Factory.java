/*
 * Dagger factory for ScreenChildcareVideoTutorialsNav, which takes no dependencies, so get builds
 * a new instance through newInstance on every call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials;

import dagger.internal.Factory;

public final class ScreenChildcareVideoTutorialsNav_Factory implements Factory<ScreenChildcareVideoTutorialsNav> {
  @Override
  public ScreenChildcareVideoTutorialsNav get() {
    return newInstance();
  }

  public static ScreenChildcareVideoTutorialsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareVideoTutorialsNav newInstance() {
    return new ScreenChildcareVideoTutorialsNav();
  }

  /**
   * Holds the one stateless factory that every call to create returns, created on first use.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareVideoTutorialsNav_Factory INSTANCE = new ScreenChildcareVideoTutorialsNav_Factory();
  }
}
