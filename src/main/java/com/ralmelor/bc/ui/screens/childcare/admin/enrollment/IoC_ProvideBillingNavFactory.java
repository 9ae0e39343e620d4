/*
 * Dagger factory that supplies EnrollmentNav by passing the tablet
 * ScreenChildcareAdminEnrollmentNav to IoC.INSTANCE.provideBillingNav. Each get call pulls the
 * tablet nav from the provider again before delegating to the static helper.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment;

import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet.ScreenChildcareAdminEnrollmentNav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IoC_ProvideBillingNavFactory implements Factory<EnrollmentNav> {
  private final Provider<ScreenChildcareAdminEnrollmentNav> enrollmentTabletProvider;

  public IoC_ProvideBillingNavFactory(
      Provider<ScreenChildcareAdminEnrollmentNav> enrollmentTabletProvider) {
    this.enrollmentTabletProvider = enrollmentTabletProvider;
  }

  @Override
  public EnrollmentNav get() {
    return provideBillingNav(enrollmentTabletProvider.get());
  }

  public static IoC_ProvideBillingNavFactory create(
      Provider<ScreenChildcareAdminEnrollmentNav> enrollmentTabletProvider) {
    return new IoC_ProvideBillingNavFactory(enrollmentTabletProvider);
  }

  public static EnrollmentNav provideBillingNav(ScreenChildcareAdminEnrollmentNav enrollmentTablet) {
    // Throws NullPointerException if the IoC method returns null, so an EnrollmentNav from here is
    // never null.
    return Preconditions.checkNotNullFromProvides(IoC.INSTANCE.provideBillingNav(enrollmentTablet));
  }
}
