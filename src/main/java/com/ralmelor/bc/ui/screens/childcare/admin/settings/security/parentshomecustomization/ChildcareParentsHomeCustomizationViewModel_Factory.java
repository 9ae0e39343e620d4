/*
 * Builds ChildcareParentsHomeCustomizationViewModel instances for Dagger from six providers.
 * create wraps the providers once. Each get call then pulls one value from every provider and
 * hands them to newInstance, which calls the view model constructor. Because the providers are
 * held rather than their values, nothing is resolved until get runs, and each get call yields a
 * new view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSecuritySettingsUseCase;
import com.ralmelor.bc.business.childcares.settings.SetChildcareParentsHomeCustomizationOrderUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Factory so the injection graph can use this class as the Provider of the view model.
 * Instances come only from create, because the constructor is private.
 */
public final class ChildcareParentsHomeCustomizationViewModel_Factory implements Factory<ChildcareParentsHomeCustomizationViewModel> {
  /**
   * Each provider field supplies exactly one constructor argument, so the six fields line up
   * one-to-one with the six parameters of newInstance.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<ScreenChildcareParentsHomeCustomizationNav> navProvider;

  private final Provider<GetChildcareSecuritySettingsUseCase> getSecuritySettingsProvider;

  private final Provider<SetChildcareParentsHomeCustomizationOrderUseCase> saveCategoriesOrderProvider;

  private final Provider<IToastHandler> toastProvider;

  private ChildcareParentsHomeCustomizationViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> applicationContextProvider,
      Provider<ScreenChildcareParentsHomeCustomizationNav> navProvider,
      Provider<GetChildcareSecuritySettingsUseCase> getSecuritySettingsProvider,
      Provider<SetChildcareParentsHomeCustomizationOrderUseCase> saveCategoriesOrderProvider,
      Provider<IToastHandler> toastProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.navProvider = navProvider;
    this.getSecuritySettingsProvider = getSecuritySettingsProvider;
    this.saveCategoriesOrderProvider = saveCategoriesOrderProvider;
    this.toastProvider = toastProvider;
  }

  /**
   * Calls get on every provider in the order of the view model constructor's parameters. Any
   * change to that constructor has to be mirrored in this argument list, in newInstance, in create
   * and in the fields.
   */
  @Override
  public ChildcareParentsHomeCustomizationViewModel get() {
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), navProvider.get(), getSecuritySettingsProvider.get(), saveCategoriesOrderProvider.get(), toastProvider.get());
  }

  public static ChildcareParentsHomeCustomizationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> applicationContextProvider,
      Provider<ScreenChildcareParentsHomeCustomizationNav> navProvider,
      Provider<GetChildcareSecuritySettingsUseCase> getSecuritySettingsProvider,
      Provider<SetChildcareParentsHomeCustomizationOrderUseCase> saveCategoriesOrderProvider,
      Provider<IToastHandler> toastProvider) {
    return new ChildcareParentsHomeCustomizationViewModel_Factory(savedStateHandleProvider, applicationContextProvider, navProvider, getSecuritySettingsProvider, saveCategoriesOrderProvider, toastProvider);
  }

  /**
   * Static, so code that already holds resolved dependencies can build the view model without
   * providers. get routes through here, which keeps construction in one place.
   */
  public static ChildcareParentsHomeCustomizationViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, ScreenChildcareParentsHomeCustomizationNav nav,
      GetChildcareSecuritySettingsUseCase getSecuritySettings,
      SetChildcareParentsHomeCustomizationOrderUseCase saveCategoriesOrder, IToastHandler toast) {
    return new ChildcareParentsHomeCustomizationViewModel(savedStateHandle, applicationContext, nav, getSecuritySettings, saveCategoriesOrder, toast);
  }
}
