/*
 * Creates the document screen's navigation object, which takes no dependencies. create returns a
 * single factory kept in InstanceHolder, yet each get calls newInstance, so every request yields a
 * new navigation object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument;

import dagger.internal.Factory;

public final class ScreenChildcarePostDocumentMessageOnTimelineNav_Factory implements Factory<ScreenChildcarePostDocumentMessageOnTimelineNav> {
  @Override
  public ScreenChildcarePostDocumentMessageOnTimelineNav get() {
    return newInstance();
  }

  public static ScreenChildcarePostDocumentMessageOnTimelineNav_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenChildcarePostDocumentMessageOnTimelineNav newInstance() {
    return new ScreenChildcarePostDocumentMessageOnTimelineNav();
  }

  private static final class InstanceHolder {
    static final ScreenChildcarePostDocumentMessageOnTimelineNav_Factory INSTANCE = new ScreenChildcarePostDocumentMessageOnTimelineNav_Factory();
  }
}
