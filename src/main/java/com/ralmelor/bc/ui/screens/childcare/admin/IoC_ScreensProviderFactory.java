/*
 * Supplies the list of admin childcare navigation screens. It holds a provider for each of six nav
 * objects: main, settings, billing, enrollment, staff and attendance. Each get() resolves all six
 * and hands them to IoC.INSTANCE.screensProvider, which builds the list. The result passes through
 * Preconditions.checkNotNullFromProvides, so a null list throws here instead of being injected.
 * Code outside the class obtains a factory only through create(), since the constructor is
 * private.
 */
package com.ralmelor.bc.ui.screens.childcare.admin;

import com.ralmelor.bc.ui.screens.childcare.admin.attendance.AttendanceNav;
import com.ralmelor.bc.ui.screens.childcare.admin.billing.BillingNav;
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.EnrollmentNav;
import com.ralmelor.bc.ui.screens.childcare.admin.main.MainNav;
import com.ralmelor.bc.ui.screens.childcare.admin.settings.SettingsNav;
import com.ralmelor.bc.ui.screens.childcare.admin.staff.StaffNav;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

/**
 * List of implemented [AdminChildcareNavigation] elements.
 */
public final class IoC_ScreensProviderFactory implements Factory<List<AdminChildcareNavigation>> {
  /**
   * Each provider feeds exactly one argument of screensProvider, and none is resolved before
   * get().
   */
  private final Provider<MainNav> mainNavProvider;

  private final Provider<SettingsNav> settingsNavProvider;

  private final Provider<BillingNav> billingNavProvider;

  private final Provider<EnrollmentNav> enrollmentNavProvider;

  private final Provider<StaffNav> staffNavProvider;

  private final Provider<AttendanceNav> attendanceNavProvider;

  private IoC_ScreensProviderFactory(Provider<MainNav> mainNavProvider,
      Provider<SettingsNav> settingsNavProvider, Provider<BillingNav> billingNavProvider,
      Provider<EnrollmentNav> enrollmentNavProvider, Provider<StaffNav> staffNavProvider,
      Provider<AttendanceNav> attendanceNavProvider) {
    this.mainNavProvider = mainNavProvider;
    this.settingsNavProvider = settingsNavProvider;
    this.billingNavProvider = billingNavProvider;
    this.enrollmentNavProvider = enrollmentNavProvider;
    this.staffNavProvider = staffNavProvider;
    this.attendanceNavProvider = attendanceNavProvider;
  }

  @Override
  public List<AdminChildcareNavigation> get() {
    // Providers are called in argument order: main, settings, billing, enrollment, staff,
    // attendance. The order of elements in the returned list is decided inside
    // IoC.screensProvider.
    return screensProvider(mainNavProvider.get(), settingsNavProvider.get(), billingNavProvider.get(), enrollmentNavProvider.get(), staffNavProvider.get(), attendanceNavProvider.get());
  }

  public static IoC_ScreensProviderFactory create(Provider<MainNav> mainNavProvider,
      Provider<SettingsNav> settingsNavProvider, Provider<BillingNav> billingNavProvider,
      Provider<EnrollmentNav> enrollmentNavProvider, Provider<StaffNav> staffNavProvider,
      Provider<AttendanceNav> attendanceNavProvider) {
    return new IoC_ScreensProviderFactory(mainNavProvider, settingsNavProvider, billingNavProvider, enrollmentNavProvider, staffNavProvider, attendanceNavProvider);
  }

  public static List<AdminChildcareNavigation> screensProvider(MainNav mainNav,
      SettingsNav settingsNav, BillingNav billingNav, EnrollmentNav enrollmentNav,
      StaffNav staffNav, AttendanceNav attendanceNav) {
    // IoC is reached through its single shared INSTANCE. A null return from it throws at this
    // point.
    return Preconditions.checkNotNullFromProvides(IoC.INSTANCE.screensProvider(mainNav, settingsNav, billingNav, enrollmentNav, staffNav, attendanceNav));
  }
}
