/*
 * Keeps the fully qualified view model class name as a string for the KeyModule map key, identical
 * to the BindsModule key name. keepFieldType is never assigned and only names the type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment;

public final class ChildcareAdminBillingSettingsPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChildcareAdminBillingSettingsPaymentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment.ChildcareAdminBillingSettingsPaymentViewModel";
}
