/*
 * Builds ChildcareAdminInvoiceAddCreditViewModel objects for Dagger from a SavedStateHandle, an
 * application Context, three use cases and the screen's nav object. create() only stores the six
 * providers. Each get() resolves them and passes the values to newInstance(), which calls the view
 * model constructor. In this order the SavedStateHandle comes first and nav last.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.AddCreditOnInvoiceUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.GetRegularInvoiceUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminInvoiceAddCreditViewModel_Factory implements Factory<ChildcareAdminInvoiceAddCreditViewModel> {
  /**
   * Holding providers rather than values means dependencies are resolved per get(), so the factory
   * can exist before any of them can be built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<GetRegularInvoiceUseCase> getInvoiceProvider;

  private final Provider<AddCreditOnInvoiceUseCase> addCreditOnInvoiceProvider;

  private final Provider<ScreenChildcareAdminInvoiceAddCreditNav> navProvider;

  /**
   * Private, so instances come only through create(); no provider is called here.
   */
  private ChildcareAdminInvoiceAddCreditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetRegularInvoiceUseCase> getInvoiceProvider,
      Provider<AddCreditOnInvoiceUseCase> addCreditOnInvoiceProvider,
      Provider<ScreenChildcareAdminInvoiceAddCreditNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.getInvoiceProvider = getInvoiceProvider;
    this.addCreditOnInvoiceProvider = addCreditOnInvoiceProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareAdminInvoiceAddCreditViewModel get() {
    // Resolves each provider once, in constructor order. If any provider throws, the view model is
    // never constructed.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcareProvider.get(), getInvoiceProvider.get(), addCreditOnInvoiceProvider.get(), navProvider.get());
  }

  /**
   * Performs no checks; a null provider is accepted and fails with a NullPointerException only
   * inside get().
   */
  public static ChildcareAdminInvoiceAddCreditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetRegularInvoiceUseCase> getInvoiceProvider,
      Provider<AddCreditOnInvoiceUseCase> addCreditOnInvoiceProvider,
      Provider<ScreenChildcareAdminInvoiceAddCreditNav> navProvider) {
    return new ChildcareAdminInvoiceAddCreditViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcareProvider, getInvoiceProvider, addCreditOnInvoiceProvider, navProvider);
  }

  /**
   * Direct construction from ready values. get() relies on it, so its parameter order must stay
   * aligned with the view model constructor.
   */
  public static ChildcareAdminInvoiceAddCreditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetChildcareUseCase getChildcare,
      GetRegularInvoiceUseCase getInvoice, AddCreditOnInvoiceUseCase addCreditOnInvoice,
      ScreenChildcareAdminInvoiceAddCreditNav nav) {
    return new ChildcareAdminInvoiceAddCreditViewModel(savedStateHandle, applicationContext, getChildcare, getInvoice, addCreditOnInvoice, nav);
  }
}
