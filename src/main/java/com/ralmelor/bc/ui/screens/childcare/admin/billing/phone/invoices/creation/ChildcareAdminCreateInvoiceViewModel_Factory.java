/*
 * Supplies the create-invoice view model to Dagger by storing one provider per constructor
 * dependency and asking each provider for a value whenever a view model is requested. The static
 * create method wraps thirteen providers into a factory. The get method reads every provider once,
 * in constructor order, and hands the results to newInstance, which calls the view model
 * constructor directly. The providers are set once and never replaced. Whether two get calls share
 * dependency instances is therefore decided by each provider's own scoping, not by this class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.billing.charges.AddOneTimeChargeUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.GetDraftInvoiceUseCase;
import com.ralmelor.bc.business.childcares.billing.invoices.UpdateProductUseCase;
import com.ralmelor.bc.business.childcares.children.GetChildUseCase;
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.EditScheduleActions;
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions;
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.EditChildrenVMActions;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminCreateInvoiceViewModel_Factory implements Factory<ChildcareAdminCreateInvoiceViewModel> {
  /**
   * Each provider field maps to the view model constructor parameter in the same position, and get
   * reads them in that order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<GetDraftInvoiceUseCase> getInvoiceProvider;

  private final Provider<GetChildrenUseCase> getKidsProvider;

  private final Provider<GetChildUseCase> getKidProvider;

  /**
   * Despite its name, this provider supplies an AddOneTimeChargeUseCase, which reaches the view
   * model's createInvoice parameter.
   */
  private final Provider<AddOneTimeChargeUseCase> createInvoiceProvider;

  private final Provider<UpdateProductUseCase> updateProductProvider;

  private final Provider<ScreenChildcareAdminCreateInvoiceNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<EditChargeVMActions> editChargeVMProvider;

  private final Provider<EditChildrenVMActions> editChildrenProvider;

  private final Provider<EditScheduleActions> editScheduleProvider;

  /**
   * Private, so instances come only through create, which forwards the same thirteen providers
   * unchanged.
   */
  private ChildcareAdminCreateInvoiceViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetDraftInvoiceUseCase> getInvoiceProvider,
      Provider<GetChildrenUseCase> getKidsProvider, Provider<GetChildUseCase> getKidProvider,
      Provider<AddOneTimeChargeUseCase> createInvoiceProvider,
      Provider<UpdateProductUseCase> updateProductProvider,
      Provider<ScreenChildcareAdminCreateInvoiceNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<EditChargeVMActions> editChargeVMProvider,
      Provider<EditChildrenVMActions> editChildrenProvider,
      Provider<EditScheduleActions> editScheduleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.getInvoiceProvider = getInvoiceProvider;
    this.getKidsProvider = getKidsProvider;
    this.getKidProvider = getKidProvider;
    this.createInvoiceProvider = createInvoiceProvider;
    this.updateProductProvider = updateProductProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.editChargeVMProvider = editChargeVMProvider;
    this.editChildrenProvider = editChildrenProvider;
    this.editScheduleProvider = editScheduleProvider;
  }

  /**
   * Calls get on all thirteen providers on every invocation, so a fresh SavedStateHandle and
   * unscoped dependencies are resolved per view model. If any provider throws, no view model is
   * built.
   */
  @Override
  public ChildcareAdminCreateInvoiceViewModel get() {
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcareProvider.get(), getInvoiceProvider.get(), getKidsProvider.get(), getKidProvider.get(), createInvoiceProvider.get(), updateProductProvider.get(), navProvider.get(), bcHttpValuesProvider.get(), editChargeVMProvider.get(), editChildrenProvider.get(), editScheduleProvider.get());
  }

  /**
   * Returns a new factory on each call rather than a shared instance, because each factory is
   * bound to its own set of providers.
   */
  public static ChildcareAdminCreateInvoiceViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetDraftInvoiceUseCase> getInvoiceProvider,
      Provider<GetChildrenUseCase> getKidsProvider, Provider<GetChildUseCase> getKidProvider,
      Provider<AddOneTimeChargeUseCase> createInvoiceProvider,
      Provider<UpdateProductUseCase> updateProductProvider,
      Provider<ScreenChildcareAdminCreateInvoiceNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<EditChargeVMActions> editChargeVMProvider,
      Provider<EditChildrenVMActions> editChildrenProvider,
      Provider<EditScheduleActions> editScheduleProvider) {
    return new ChildcareAdminCreateInvoiceViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcareProvider, getInvoiceProvider, getKidsProvider, getKidProvider, createInvoiceProvider, updateProductProvider, navProvider, bcHttpValuesProvider, editChargeVMProvider, editChildrenProvider, editScheduleProvider);
  }

  /**
   * Builds the view model from already-resolved dependencies. Callers that have the values can
   * create it directly without going through providers.
   */
  public static ChildcareAdminCreateInvoiceViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetChildcareUseCase getChildcare,
      GetDraftInvoiceUseCase getInvoice, GetChildrenUseCase getKids, GetChildUseCase getKid,
      AddOneTimeChargeUseCase createInvoice, UpdateProductUseCase updateProduct,
      ScreenChildcareAdminCreateInvoiceNav nav, BCHttpValues bcHttpValues,
      EditChargeVMActions editCharge, EditChildrenVMActions editChildren,
      EditScheduleActions editSchedule) {
    return new ChildcareAdminCreateInvoiceViewModel(savedStateHandle, applicationContext, getChildcare, getInvoice, getKids, getKid, createInvoice, updateProduct, nav, bcHttpValues, editCharge, editChildren, editSchedule);
  }
}
