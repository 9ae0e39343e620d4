/*
 * Supplies a StaffNav to Dagger by passing the tablet staff navigation from the stored provider to
 * the shared IoC object's billing navigation method. Each get call asks the provider again.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff;

import com.ralmelor.bc.ui.screens.childcare.admin.staff.tablet.ScreenChildcareAdminStaffNav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class IoC_ProvideBillingNavFactory implements Factory<StaffNav> {
  private final Provider<ScreenChildcareAdminStaffNav> staffTabletProvider;

  private IoC_ProvideBillingNavFactory(
      Provider<ScreenChildcareAdminStaffNav> staffTabletProvider) {
    this.staffTabletProvider = staffTabletProvider;
  }

  @Override
  public StaffNav get() {
    return provideBillingNav(staffTabletProvider.get());
  }

  public static IoC_ProvideBillingNavFactory create(
      Provider<ScreenChildcareAdminStaffNav> staffTabletProvider) {
    return new IoC_ProvideBillingNavFactory(staffTabletProvider);
  }

  public static StaffNav provideBillingNav(ScreenChildcareAdminStaffNav staffTablet) {
    // checkNotNullFromProvides throws if IoC returns null, so users of this factory never receive
    // a null StaffNav.
    return Preconditions.checkNotNullFromProvides(IoC.INSTANCE.provideBillingNav(staffTablet));
  }
}
