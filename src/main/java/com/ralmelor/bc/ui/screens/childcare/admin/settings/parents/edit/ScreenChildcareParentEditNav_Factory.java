/*
 * Creates ScreenChildcareParentEditNav objects, which need no dependencies. create returns one
 * lazily initialized shared factory, while each call to get builds a new nav object through
 * newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit;

import dagger.internal.Factory;

public final class ScreenChildcareParentEditNav_Factory implements Factory<ScreenChildcareParentEditNav> {
  @Override
  public ScreenChildcareParentEditNav get() {
    return newInstance();
  }

  public static ScreenChildcareParentEditNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareParentEditNav newInstance() {
    return new ScreenChildcareParentEditNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareParentEditNav_Factory INSTANCE = new ScreenChildcareParentEditNav_Factory();
  }
}
