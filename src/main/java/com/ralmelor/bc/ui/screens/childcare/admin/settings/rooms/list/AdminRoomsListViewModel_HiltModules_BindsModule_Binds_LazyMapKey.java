package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list;

/**
 * Holds the class name used as lazy map key for the ViewModel binding.
 */
public final class AdminRoomsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AdminRoomsListViewModel keepFieldType;

  /**
   * This must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.AdminRoomsListViewModel";
}
