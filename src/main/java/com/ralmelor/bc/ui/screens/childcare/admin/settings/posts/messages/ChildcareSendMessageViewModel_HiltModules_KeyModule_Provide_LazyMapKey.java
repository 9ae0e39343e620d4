/*
 * Key-name holder for the KeyModule entry. Its string matches the BindsModule holder's because
 * both entries use the same class key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages;

public final class ChildcareSendMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages.ChildcareSendMessageViewModel";

  static ChildcareSendMessageViewModel keepFieldType;
}
