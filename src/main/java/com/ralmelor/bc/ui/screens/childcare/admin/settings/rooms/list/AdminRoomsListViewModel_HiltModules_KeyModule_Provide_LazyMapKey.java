package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list;

/**
 * Holds the class name used as lazy map key for the ViewModel key provider.
 */
public final class AdminRoomsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AdminRoomsListViewModel keepFieldType;

  /**
   * Must stay identical to the view model's fully qualified name and to the BindsModule key name.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.AdminRoomsListViewModel";
}
