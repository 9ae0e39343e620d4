/*
 * Wraps KeyModule.provide in a Dagger Factory of String, so get and the static provide both yield
 * the view model's class-name key. A single factory instance is created lazily by a holder class
 * and returned on every create.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcarePostTextMessageOnTimelineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcarePostTextMessageOnTimelineViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null return from the @Provides method makes checkNotNullFromProvides throw, keeping null
    // out of the key set.
    return Preconditions.checkNotNullFromProvides(ChildcarePostTextMessageOnTimelineViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built when this holder class is first touched, and the JVM runs class
   * initialization only once.
   */
  private static final class InstanceHolder {
    private static final ChildcarePostTextMessageOnTimelineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcarePostTextMessageOnTimelineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
