/*
 * Builds a ChildcareParentViewModel for Dagger from ten providers: saved state, the application
 * context, HTTP values, six use cases and the edit-screen nav object. create only wraps the
 * providers. When get is called, each provider is asked once, and the results pass through
 * newInstance to the constructor. How long any dependency lives is set by its own binding, not by
 * this factory.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.children.GetChildUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentInvoicesUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase;
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provider fields let the factory be built before any dependency exists and defer every lookup to
 * get.
 */
public final class ChildcareParentViewModel_Factory implements Factory<ChildcareParentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<GetParentUseCase> getParentProvider;

  private final Provider<GetParentInvoicesUseCase> getInvoicesProvider;

  private final Provider<GetChildUseCase> getKidProvider;

  private final Provider<GetChildcareSettingsUseCase> getSettingsProvider;

  private final Provider<GetUserPrivilegesUseCase> getPrivilegesProvider;

  private final Provider<ScreenChildcareParentEditNav> navProvider;

  /**
   * Private so that instances come only from create; the providers are kept as given, with no null
   * checks.
   */
  private ChildcareParentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildcareUseCase> getChildcareProvider, Provider<GetParentUseCase> getParentProvider,
      Provider<GetParentInvoicesUseCase> getInvoicesProvider,
      Provider<GetChildUseCase> getKidProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserPrivilegesUseCase> getPrivilegesProvider,
      Provider<ScreenChildcareParentEditNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.getParentProvider = getParentProvider;
    this.getInvoicesProvider = getInvoicesProvider;
    this.getKidProvider = getKidProvider;
    this.getSettingsProvider = getSettingsProvider;
    this.getPrivilegesProvider = getPrivilegesProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareParentViewModel get() {
    // The ten values are passed positionally in the order that newInstance declares. A fresh
    // lookup is made on every call, so unscoped bindings give each new view model its own
    // instances.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), bcHttpValuesProvider.get(), getChildcareProvider.get(), getParentProvider.get(), getInvoicesProvider.get(), getKidProvider.get(), getSettingsProvider.get(), getPrivilegesProvider.get(), navProvider.get());
  }

  public static ChildcareParentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<GetParentUseCase> getParentProvider,
      Provider<GetParentInvoicesUseCase> getInvoicesProvider,
      Provider<GetChildUseCase> getKidProvider,
      Provider<GetChildcareSettingsUseCase> getSettingsProvider,
      Provider<GetUserPrivilegesUseCase> getPrivilegesProvider,
      Provider<ScreenChildcareParentEditNav> navProvider) {
    return new ChildcareParentViewModel_Factory(savedStateHandleProvider, applicationContextProvider, bcHttpValuesProvider, getChildcareProvider, getParentProvider, getInvoicesProvider, getKidProvider, getSettingsProvider, getPrivilegesProvider, navProvider);
  }

  /**
   * Direct construction path for callers that already hold every resolved dependency; it performs
   * no checks of its own.
   */
  public static ChildcareParentViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, BCHttpValues bcHttpValues, GetChildcareUseCase getChildcareUseCase,
      GetParentUseCase getParentUseCase, GetParentInvoicesUseCase getParentInvoicesUseCase,
      GetChildUseCase getChildUseCase, GetChildcareSettingsUseCase getSettingUseCase,
      GetUserPrivilegesUseCase getUserPrivilegesUseCase, ScreenChildcareParentEditNav nav) {
    return new ChildcareParentViewModel(savedStateHandle, applicationContext, bcHttpValues, getChildcareUseCase, getParentUseCase, getParentInvoicesUseCase, getChildUseCase, getSettingUseCase, getUserPrivilegesUseCase, nav);
  }
}
