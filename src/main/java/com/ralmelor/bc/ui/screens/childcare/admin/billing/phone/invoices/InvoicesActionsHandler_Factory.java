/*
 * Builds InvoicesActionsHandler objects for Dagger from an application Context and five invoice
 * use cases. create() stores the six providers without calling them. Each get() resolves all six
 * and hands them to newInstance(), which calls the handler constructor. Nothing is cached here, so
 * each get() yields a distinct handler, and any sharing of the use cases comes only from their
 * providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices;

import android.content.Context;

import com.ralmelor.bc.business.childcares.billing.invoices.CloseInvoiceUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.DeleteInvoiceUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.NotifyInvoiceOverdueUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.SendInvoiceUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.SendReceiptUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InvoicesActionsHandler_Factory implements Factory<InvoicesActionsHandler> {
  /**
   * Only providers are held, so each dependency is resolved on every get() rather than once when
   * the factory is built.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<DeleteInvoiceUseCase> deleteInvoiceProvider;

  private final Provider<NotifyInvoiceOverdueUseCase> notifyInvoiceOverdueProvider;

  private final Provider<SendInvoiceUseCase> sendInvoiceProvider;

  private final Provider<CloseInvoiceUseCase> closeInvoiceProvider;

  private final Provider<SendReceiptUseCase> sendInvoiceReceiptProvider;

  /**
   * Private, so instances come only through create(); the providers are stored and none is called.
   */
  private InvoicesActionsHandler_Factory(Provider<Context> applicationContextProvider,
      Provider<DeleteInvoiceUseCase> deleteInvoiceProvider,
      Provider<NotifyInvoiceOverdueUseCase> notifyInvoiceOverdueProvider,
      Provider<SendInvoiceUseCase> sendInvoiceProvider,
      Provider<CloseInvoiceUseCase> closeInvoiceProvider,
      Provider<SendReceiptUseCase> sendInvoiceReceiptProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.deleteInvoiceProvider = deleteInvoiceProvider;
    this.notifyInvoiceOverdueProvider = notifyInvoiceOverdueProvider;
    this.sendInvoiceProvider = sendInvoiceProvider;
    this.closeInvoiceProvider = closeInvoiceProvider;
    this.sendInvoiceReceiptProvider = sendInvoiceReceiptProvider;
  }

  @Override
  public InvoicesActionsHandler get() {
    // Calls each provider once per call, left to right in constructor order. If any provider
    // throws, no handler is built and nothing is left half-constructed here.
    return newInstance(applicationContextProvider.get(), deleteInvoiceProvider.get(), notifyInvoiceOverdueProvider.get(), sendInvoiceProvider.get(), closeInvoiceProvider.get(), sendInvoiceReceiptProvider.get());
  }

  /**
   * Performs no null checks. A null provider is accepted and fails with a NullPointerException
   * only when get() dereferences it.
   */
  public static InvoicesActionsHandler_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<DeleteInvoiceUseCase> deleteInvoiceProvider,
      Provider<NotifyInvoiceOverdueUseCase> notifyInvoiceOverdueProvider,
      Provider<SendInvoiceUseCase> sendInvoiceProvider,
      Provider<CloseInvoiceUseCase> closeInvoiceProvider,
      Provider<SendReceiptUseCase> sendInvoiceReceiptProvider) {
    return new InvoicesActionsHandler_Factory(applicationContextProvider, deleteInvoiceProvider, notifyInvoiceOverdueProvider, sendInvoiceProvider, closeInvoiceProvider, sendInvoiceReceiptProvider);
  }

  /**
   * The Context parameter is named application, while the matching provider is
   * applicationContextProvider; both carry the same value into the handler.
   */
  public static InvoicesActionsHandler newInstance(Context application,
      DeleteInvoiceUseCase deleteInvoice, NotifyInvoiceOverdueUseCase notifyInvoiceOverdue,
      SendInvoiceUseCase sendInvoice, CloseInvoiceUseCase closeInvoice,
      SendReceiptUseCase sendInvoiceReceipt) {
    return new InvoicesActionsHandler(application, deleteInvoice, notifyInvoiceOverdue, sendInvoice, closeInvoice, sendInvoiceReceipt);
  }
}
