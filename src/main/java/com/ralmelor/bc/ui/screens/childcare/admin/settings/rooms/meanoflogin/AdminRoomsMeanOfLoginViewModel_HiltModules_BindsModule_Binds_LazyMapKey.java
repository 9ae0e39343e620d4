package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin;

/**
 * Holds the class name used as lazy map key for the ViewModel binding.
 */
public final class AdminRoomsMeanOfLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AdminRoomsMeanOfLoginViewModel keepFieldType;

  /**
   * This must equal the view model's fully qualified class name, character for character.
   */
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin.AdminRoomsMeanOfLoginViewModel";
}
