/*
 * Holds the fully qualified view model class name as a plain string for the BindsModule map entry,
 * so the key can be matched by name. keepFieldType is never assigned here and only names the type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications;

public final class ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChildcareAdminBillingSettingsNotificationsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications.ChildcareAdminBillingSettingsNotificationsViewModel";
}
