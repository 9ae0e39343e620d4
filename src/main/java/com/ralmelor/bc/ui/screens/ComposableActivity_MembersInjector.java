/*
 * Fills the toast and screens fields of a ComposableActivity for Dagger. create captures the two
 * providers, and injectMembers takes one value from each, toast first and then screens, and
 * assigns it through the static setters, which can also be called directly. The direct field
 * assignments need both fields to be reachable from this package.
 */
package com.ralmelor.bc.ui.screens;

import com.ralmelor.bc.ui.screens.chat.ChatNavigation;
import com.ralmelor.bc.ui.theme.components.ToastHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

import java.util.List;

public final class ComposableActivity_MembersInjector implements MembersInjector<ComposableActivity> {
  private final Provider<ToastHandler> toastProvider;

  private final Provider<List<ChatNavigation>> screensProvider;

  private ComposableActivity_MembersInjector(Provider<ToastHandler> toastProvider,
      Provider<List<ChatNavigation>> screensProvider) {
    this.toastProvider = toastProvider;
    this.screensProvider = screensProvider;
  }

  @Override
  public void injectMembers(ComposableActivity instance) {
    // Calls get on each provider every time, so whether instances are shared depends only on the
    // providers.
    injectToast(instance, toastProvider.get());
    injectScreens(instance, screensProvider.get());
  }

  public static MembersInjector<ComposableActivity> create(Provider<ToastHandler> toastProvider,
      Provider<List<ChatNavigation>> screensProvider) {
    return new ComposableActivity_MembersInjector(toastProvider, screensProvider);
  }

  public static void injectToast(ComposableActivity instance, ToastHandler toast) {
    instance.toast = toast;
  }

  public static void injectScreens(ComposableActivity instance, List<ChatNavigation> screens) {
    instance.screens = screens;
  }
}
