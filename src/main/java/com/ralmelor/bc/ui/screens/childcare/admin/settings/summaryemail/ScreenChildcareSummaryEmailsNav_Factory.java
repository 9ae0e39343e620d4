/*
 * Supplies ScreenChildcareSummaryEmailsNav objects through Dagger. create returns one shared
 * factory kept in a lazily loaded holder class, while get and newInstance create a new nav through
 * its no-argument constructor each time they are called, so no nav instance is reused.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail;

import dagger.internal.Factory;

public final class ScreenChildcareSummaryEmailsNav_Factory implements Factory<ScreenChildcareSummaryEmailsNav> {
  @Override
  public ScreenChildcareSummaryEmailsNav get() {
    return newInstance();
  }

  public static ScreenChildcareSummaryEmailsNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcareSummaryEmailsNav newInstance() {
    return new ScreenChildcareSummaryEmailsNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcareSummaryEmailsNav_Factory INSTANCE = new ScreenChildcareSummaryEmailsNav_Factory();
  }
}
