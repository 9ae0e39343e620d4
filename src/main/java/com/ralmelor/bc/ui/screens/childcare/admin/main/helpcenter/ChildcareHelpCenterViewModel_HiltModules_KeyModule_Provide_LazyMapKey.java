/*
 * Holds the fully qualified view model class name that serves as the string lazy class key for the
 * KeyModule map entry. It matches the name used for the BindsModule entry.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChildcareHelpCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.main.helpcenter.ChildcareHelpCenterViewModel";

  static ChildcareHelpCenterViewModel keepFieldType;
}
