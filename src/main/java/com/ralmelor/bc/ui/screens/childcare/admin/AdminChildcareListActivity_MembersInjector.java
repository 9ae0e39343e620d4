/*
 * Fills an AdminChildcareListActivity's fields after it has been constructed. injectMembers()
 * reads the navigation screen list and the toast handler from their providers and writes them into
 * the activity's screens and toast fields. The static inject methods allow each field to be set on
 * its own.
 */
package com.ralmelor.bc.ui.screens.childcare.admin;

import com.ralmelor.bc.ui.theme.components.ToastHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

import java.util.List;

public final class AdminChildcareListActivity_MembersInjector implements MembersInjector<AdminChildcareListActivity> {
  private final Provider<List<AdminChildcareNavigation>> screensProvider;

  private final Provider<ToastHandler> toastProvider;

  private AdminChildcareListActivity_MembersInjector(
      Provider<List<AdminChildcareNavigation>> screensProvider,
      Provider<ToastHandler> toastProvider) {
    this.screensProvider = screensProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public void injectMembers(AdminChildcareListActivity instance) {
    // The screens list is set before the toast handler. Both are plain field writes, so those
    // fields must be reachable from this package.
    injectScreens(instance, screensProvider.get());
    injectToast(instance, toastProvider.get());
  }

  public static MembersInjector<AdminChildcareListActivity> create(
      Provider<List<AdminChildcareNavigation>> screensProvider,
      Provider<ToastHandler> toastProvider) {
    return new AdminChildcareListActivity_MembersInjector(screensProvider, toastProvider);
  }

  public static void injectScreens(AdminChildcareListActivity instance,
      List<AdminChildcareNavigation> screens) {
    // Stores the list reference as given, with no copy and no null check.
    instance.screens = screens;
  }

  public static void injectToast(AdminChildcareListActivity instance, ToastHandler toast) {
    instance.toast = toast;
  }
}
