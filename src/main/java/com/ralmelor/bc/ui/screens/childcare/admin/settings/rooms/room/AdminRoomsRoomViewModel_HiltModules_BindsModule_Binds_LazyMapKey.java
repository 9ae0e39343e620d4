/*
 * Holds the view model's fully qualified class name as the lazy key for BindsModule's map entry,
 * plus a typed static field that keeps a reference to the view model class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room;

public final class AdminRoomsRoomViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room.AdminRoomsRoomViewModel";

  static AdminRoomsRoomViewModel keepFieldType;
}
