/*
 * Builds ChildcareAdminParentAddCreditViewModel for Dagger from six providers: saved state,
 * application context, the get-parent and add-credit use cases, the nav object and HTTP values.
 * create stores the providers. get() resolves each one once per call, in constructor order, and
 * passes the values to newInstance, which invokes the view model constructor. Whether successive
 * view models share any dependency depends only on each provider's scoping. Callers holding ready
 * values can skip the providers and use newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.parents.AddCreditOnParentUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminParentAddCreditViewModel_Factory implements Factory<ChildcareAdminParentAddCreditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetParentUseCase> getParentProvider;

  private final Provider<AddCreditOnParentUseCase> addCreditProvider;

  private final Provider<ScreenChildcareAdminParentAddCreditNav> navProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Private, so instances come only from create. Every field is final and set once here.
   */
  private ChildcareAdminParentAddCreditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetParentUseCase> getParentProvider,
      Provider<AddCreditOnParentUseCase> addCreditProvider,
      Provider<ScreenChildcareAdminParentAddCreditNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getParentProvider = getParentProvider;
    this.addCreditProvider = addCreditProvider;
    this.navProvider = navProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareAdminParentAddCreditViewModel get() {
    // The argument order matches the view model constructor: saved state, context, get-parent,
    // add-credit, nav, HTTP values. Both this line and newInstance must change together if that
    // constructor changes.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getParentProvider.get(), addCreditProvider.get(), navProvider.get(), bcHttpValuesProvider.get());
  }

  public static ChildcareAdminParentAddCreditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetParentUseCase> getParentProvider,
      Provider<AddCreditOnParentUseCase> addCreditProvider,
      Provider<ScreenChildcareAdminParentAddCreditNav> navProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareAdminParentAddCreditViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getParentProvider, addCreditProvider, navProvider, bcHttpValuesProvider);
  }

  /**
   * Builds a new view model on every call from already resolved values, with no caching.
   */
  public static ChildcareAdminParentAddCreditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetParentUseCase getParent,
      AddCreditOnParentUseCase addCredit, ScreenChildcareAdminParentAddCreditNav nav,
      BCHttpValues bcHttpValues) {
    return new ChildcareAdminParentAddCreditViewModel(savedStateHandle, applicationContext, getParent, addCredit, nav, bcHttpValues);
  }
}
