/*
 * Holds the string key for the BindsModule map entry; lazyClassKeyName must equal the model's
 * fully qualified class name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument;

public final class ChildcarePostDocumentMessageOnTimelineModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcarePostDocumentMessageOnTimelineModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument.ChildcarePostDocumentMessageOnTimelineModel";
}
