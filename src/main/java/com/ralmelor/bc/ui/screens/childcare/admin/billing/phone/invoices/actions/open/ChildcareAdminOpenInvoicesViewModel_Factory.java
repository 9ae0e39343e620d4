/*
 * Builds ChildcareAdminOpenInvoicesViewModel instances for Dagger from three providers: the saved
 * state handle, the screen's navigation object and the HTTP values. create stores the providers,
 * get draws one value from each, and newInstance passes those values to the view model
 * constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.repository.http.IBCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminOpenInvoicesViewModel_Factory implements Factory<ChildcareAdminOpenInvoicesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminOpenInvoicesNav> navProvider;

  private final Provider<IBCHttpValues> httpValuesProvider;

  private ChildcareAdminOpenInvoicesViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminOpenInvoicesNav> navProvider,
      Provider<IBCHttpValues> httpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.httpValuesProvider = httpValuesProvider;
  }

  @Override
  public ChildcareAdminOpenInvoicesViewModel get() {
    // All three providers are read again on every call, so this factory caches nothing itself.
    return newInstance(savedStateHandleProvider.get(), navProvider.get(), httpValuesProvider.get());
  }

  public static ChildcareAdminOpenInvoicesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminOpenInvoicesNav> navProvider,
      Provider<IBCHttpValues> httpValuesProvider) {
    return new ChildcareAdminOpenInvoicesViewModel_Factory(savedStateHandleProvider, navProvider, httpValuesProvider);
  }

  /**
   * Static, so a caller that already holds the three dependencies can build the view model without
   * any providers.
   */
  public static ChildcareAdminOpenInvoicesViewModel newInstance(SavedStateHandle savedStateHandle,
      ScreenChildcareAdminOpenInvoicesNav nav, IBCHttpValues httpValues) {
    return new ChildcareAdminOpenInvoicesViewModel(savedStateHandle, nav, httpValues);
  }
}
