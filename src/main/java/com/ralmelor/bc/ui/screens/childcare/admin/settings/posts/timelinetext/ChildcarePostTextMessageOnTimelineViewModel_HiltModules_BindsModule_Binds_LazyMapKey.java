/*
 * String key for the BindsModule entry; lazyClassKeyName has to equal the view model's fully
 * qualified class name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext;

public final class ChildcarePostTextMessageOnTimelineViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcarePostTextMessageOnTimelineViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext.ChildcarePostTextMessageOnTimelineViewModel";
}
