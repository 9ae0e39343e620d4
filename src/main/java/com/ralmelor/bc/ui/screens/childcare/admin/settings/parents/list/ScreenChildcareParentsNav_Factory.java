/*
 * Supplies ScreenChildcareParentsNav objects through one shared, stateless factory. The factory is
 * a lazy singleton, but get builds a new nav object on every call, so nothing here caches the nav.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list;

import dagger.internal.Factory;

public final class ScreenChildcareParentsNav_Factory implements Factory<ScreenChildcareParentsNav> {
  @Override
  public ScreenChildcareParentsNav get() {
    return newInstance();
  }

  public static ScreenChildcareParentsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareParentsNav newInstance() {
    return new ScreenChildcareParentsNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareParentsNav_Factory INSTANCE = new ScreenChildcareParentsNav_Factory();
  }
}
