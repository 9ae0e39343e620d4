/*
 * Creates the text screen's navigation object, which has no dependencies. create returns one
 * factory held in InstanceHolder, while each get goes through newInstance and returns a new
 * navigation object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext;

import dagger.internal.Factory;

public final class ScreenChildcarePostTextMessageOnTimelineNav_Factory implements Factory<ScreenChildcarePostTextMessageOnTimelineNav> {
  @Override
  public ScreenChildcarePostTextMessageOnTimelineNav get() {
    return newInstance();
  }

  public static ScreenChildcarePostTextMessageOnTimelineNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcarePostTextMessageOnTimelineNav newInstance() {
    return new ScreenChildcarePostTextMessageOnTimelineNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcarePostTextMessageOnTimelineNav_Factory INSTANCE = new ScreenChildcarePostTextMessageOnTimelineNav_Factory();
  }
}
