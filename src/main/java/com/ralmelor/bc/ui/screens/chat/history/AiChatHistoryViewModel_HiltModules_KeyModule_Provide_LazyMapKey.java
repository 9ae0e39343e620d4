/*
 * Keeps the AiChatHistoryViewModel class name as a string, the lazy key under which KeyModule's
 * map entry is filed.
 */
package com.ralmelor.bc.ui.screens.chat.history;

public final class AiChatHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.chat.history.AiChatHistoryViewModel";

  static AiChatHistoryViewModel keepFieldType;
}
