/*
 * Exposes KeyModule.provide as a Dagger Factory of String, and both get and the static provide
 * return the key module's class-name string. The factory is a single instance created on first use
 * through a holder class, so every call to create returns that same object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returns null, so a null key fails at
    // once instead of entering the string set.
    return Preconditions.checkNotNullFromProvides(ChildcarePostDocumentMessageOnTimelineModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this nested class only when INSTANCE is first read, and class
   * initialization runs once, so no explicit locking is needed.
   */
  private static final class InstanceHolder {
    private static final ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory();
  }
}
