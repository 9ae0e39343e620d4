/*
 * Builds ChildcareAdminInvoiceRecordOfflinePaymentViewModel instances for Dagger from six
 * providers: the saved state handle, the application Context, the use cases that load a childcare,
 * load a regular invoice and record an offline payment, and the screen's navigation object. create
 * stores the providers, get draws one value from each, and newInstance hands those values to the
 * view model constructor. The six arguments keep the same order through create, get and
 * newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.InvoiceRecordOfflinePaymentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminInvoiceRecordOfflinePaymentViewModel_Factory implements Factory<ChildcareAdminInvoiceRecordOfflinePaymentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The factory passes on whatever Context this provider returns and does not check which kind of
   * context it is.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<GetRegularInvoiceUseCase> getInvoiceProvider;

  private final Provider<InvoiceRecordOfflinePaymentUseCase> offlinePaymentProvider;

  private final Provider<ScreenChildcareAdminInvoiceRecordOfflinePaymentNav> navProvider;

  private ChildcareAdminInvoiceRecordOfflinePaymentViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetRegularInvoiceUseCase> getInvoiceProvider,
      Provider<InvoiceRecordOfflinePaymentUseCase> offlinePaymentProvider,
      Provider<ScreenChildcareAdminInvoiceRecordOfflinePaymentNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.getInvoiceProvider = getInvoiceProvider;
    this.offlinePaymentProvider = offlinePaymentProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminInvoiceRecordOfflinePaymentViewModel get() {
    // Every call reads all six providers again in constructor order, so two view models from this
    // factory share an object only when a provider returns the same one twice.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcareProvider.get(), getInvoiceProvider.get(), offlinePaymentProvider.get(), navProvider.get());
  }

  /**
   * This is the only way to get the factory, because its constructor is private. No checks run
   * here, so a null provider fails only when get later calls it.
   */
  public static ChildcareAdminInvoiceRecordOfflinePaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetRegularInvoiceUseCase> getInvoiceProvider,
      Provider<InvoiceRecordOfflinePaymentUseCase> offlinePaymentProvider,
      Provider<ScreenChildcareAdminInvoiceRecordOfflinePaymentNav> navProvider) {
    return new ChildcareAdminInvoiceRecordOfflinePaymentViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcareProvider, getInvoiceProvider, offlinePaymentProvider, navProvider);
  }

  /**
   * The arguments go to the constructor unchanged, so a caller that already holds the dependencies
   * needs no providers.
   */
  public static ChildcareAdminInvoiceRecordOfflinePaymentViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext, GetChildcareUseCase getChildcare,
      GetRegularInvoiceUseCase getInvoice,
      InvoiceRecordOfflinePaymentUseCase offlinePayment,
      ScreenChildcareAdminInvoiceRecordOfflinePaymentNav nav) {
    return new ChildcareAdminInvoiceRecordOfflinePaymentViewModel(savedStateHandle, applicationContext, getChildcare, getInvoice, offlinePayment, nav);
  }
}
