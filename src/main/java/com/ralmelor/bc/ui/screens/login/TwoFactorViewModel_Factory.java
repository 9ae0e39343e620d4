/*
 * Builds TwoFactorViewModel instances for Dagger from three providers held in fields: application
 * context, 2FA verification, and 2FA resend. create only stores the providers. Each get call then
 * asks every provider for a value and hands the results to newInstance.
 */
package com.ralmelor.bc.ui.screens.login;

import android.content.Context;

import com.ralmelor.bc.business.user.Resend2FAUseCase;
import com.ralmelor.bc.business.user.Verify2FAUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TwoFactorViewModel_Factory implements Factory<TwoFactorViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<Verify2FAUseCase> verifyProvider;

  private final Provider<Resend2FAUseCase> resend2faProvider;

  private TwoFactorViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<Verify2FAUseCase> verifyProvider, Provider<Resend2FAUseCase> resend2faProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.verifyProvider = verifyProvider;
    this.resend2faProvider = resend2faProvider;
  }

  @Override
  public TwoFactorViewModel get() {
    // Providers are called in order: context, verify, then resend. If one throws, the remaining
    // providers are skipped and no view model is created.
    return newInstance(applicationContextProvider.get(), verifyProvider.get(), resend2faProvider.get());
  }

  public static TwoFactorViewModel_Factory create(Provider<Context> applicationContextProvider,
      Provider<Verify2FAUseCase> verifyProvider, Provider<Resend2FAUseCase> resend2faProvider) {
    return new TwoFactorViewModel_Factory(applicationContextProvider, verifyProvider, resend2faProvider);
  }

  /**
   * newInstance lets callers that already hold the three dependencies build the view model without
   * going through providers. It performs no null checks.
   */
  public static TwoFactorViewModel newInstance(Context applicationContext, Verify2FAUseCase verify2FAUseCase,
      Resend2FAUseCase resend2FAUseCase) {
    return new TwoFactorViewModel(applicationContext, verify2FAUseCase, resend2FAUseCase);
  }
}
