package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment;

public final class ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps the view model type referenced, because the key below names the class only as text.
   */
  static ChildcareAdminEnrollOnlinePaymentViewModel keepFieldType;

  // Fully qualified name of the ViewModel used as the lazy map key.
  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment.ChildcareAdminEnrollOnlinePaymentViewModel";
}
