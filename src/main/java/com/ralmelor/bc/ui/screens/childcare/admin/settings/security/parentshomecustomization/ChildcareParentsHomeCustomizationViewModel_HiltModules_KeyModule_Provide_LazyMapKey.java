/*
 * Keeps, as a string, the fully qualified name of the view model class used as the key of the
 * KeyModule.provide map entry; it matches the BindsModule holder, so both maps use the same key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization;

public final class ChildcareParentsHomeCustomizationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization.ChildcareParentsHomeCustomizationViewModel";

  static ChildcareParentsHomeCustomizationViewModel keepFieldType;
}
