/*
 * Creates ScreenChildcareChildrenNav objects, which need no dependencies. create returns one
 * lazily initialized shared factory, and each call to get builds a new nav object through
 * newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children;

import dagger.internal.Factory;

public final class ScreenChildcareChildrenNav_Factory implements Factory<ScreenChildcareChildrenNav> {
  @Override
  public ScreenChildcareChildrenNav get() {
    return newInstance();
  }

  public static ScreenChildcareChildrenNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareChildrenNav newInstance() {
    return new ScreenChildcareChildrenNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareChildrenNav_Factory INSTANCE = new ScreenChildcareChildrenNav_Factory();
  }
}
