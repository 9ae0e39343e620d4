/*
 * Stores the view model's fully qualified class name as a string key, and a field whose type names
 * that class.
 */
package com.ralmelor.bc.ui.screens.notifications;

public final class ListNotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ListNotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.notifications.ListNotificationsViewModel";
}
