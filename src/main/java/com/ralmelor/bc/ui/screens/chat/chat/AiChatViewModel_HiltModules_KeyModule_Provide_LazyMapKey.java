/*
 * Keeps the AiChatViewModel class name as a string, the lazy key that KeyModule's map entry uses.
 */
package com.ralmelor.bc.ui.screens.chat.chat;

public final class AiChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.chat.chat.AiChatViewModel";

  static AiChatViewModel keepFieldType;
}
