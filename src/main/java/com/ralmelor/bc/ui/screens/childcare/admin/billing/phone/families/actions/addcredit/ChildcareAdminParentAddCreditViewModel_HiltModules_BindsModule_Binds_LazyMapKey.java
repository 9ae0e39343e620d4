package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit;

public final class ChildcareAdminParentAddCreditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps the view model type referenced, because the key below names the class only as text.
   */
  static ChildcareAdminParentAddCreditViewModel keepFieldType;

  // Fully qualified name of the ViewModel used as the lazy map key.
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit.ChildcareAdminParentAddCreditViewModel";
}
