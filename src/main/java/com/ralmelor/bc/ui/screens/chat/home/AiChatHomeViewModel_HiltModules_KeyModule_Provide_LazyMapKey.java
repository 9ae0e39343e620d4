/*
 * Pairs the fully qualified AiChatHomeViewModel name used as the lazy map key for the key entry
 * with a static field of that type.
 */
package com.ralmelor.bc.ui.screens.chat.home;

public final class AiChatHomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AiChatHomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.chat.home.AiChatHomeViewModel";
}
