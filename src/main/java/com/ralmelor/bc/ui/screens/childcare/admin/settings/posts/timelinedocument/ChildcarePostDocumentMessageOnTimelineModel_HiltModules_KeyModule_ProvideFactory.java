/*
 * Supplies KeyModule's boolean map value through Dagger's Factory interface. create hands out one
 * shared factory, and get boxes the true returned by KeyModule.provide.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument;

import dagger.internal.Factory;

public final class ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChildcarePostDocumentMessageOnTimelineModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only on first access, so INSTANCE is built lazily and exactly
   * once.
   */
  private static final class InstanceHolder {
    static final ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildcarePostDocumentMessageOnTimelineModel_HiltModules_KeyModule_ProvideFactory();
  }
}
