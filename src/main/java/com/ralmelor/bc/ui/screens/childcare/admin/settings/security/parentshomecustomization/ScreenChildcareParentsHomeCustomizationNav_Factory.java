/*
 * Dagger factory for ScreenChildcareParentsHomeCustomizationNav, which takes no dependencies. get
 * calls newInstance, which invokes the no-argument constructor, so each get returns a new object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization;

import dagger.internal.Factory;

public final class ScreenChildcareParentsHomeCustomizationNav_Factory implements Factory<ScreenChildcareParentsHomeCustomizationNav> {
  @Override
  public ScreenChildcareParentsHomeCustomizationNav get() {
    return newInstance();
  }

  /**
   * Hands out one shared, stateless factory from InstanceHolder.
   */
  public static ScreenChildcareParentsHomeCustomizationNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareParentsHomeCustomizationNav newInstance() {
    return new ScreenChildcareParentsHomeCustomizationNav();
  }

  /**
   * Created once, when INSTANCE is first accessed, under the JVM's class initialization rules.
   */
  private static final class InstanceHolder {
    static final ScreenChildcareParentsHomeCustomizationNav_Factory INSTANCE = new ScreenChildcareParentsHomeCustomizationNav_Factory();
  }
}
