/*
 * Builds AddNewParentViewModel objects from an application-context provider and a
 * childcare-settings use-case provider. create only stores both providers; each get call reads a
 * value from each and passes the pair to newInstance, which runs the constructor.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent;

import android.content.Context;

import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddNewParentViewModel_Factory implements Factory<AddNewParentViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcareSettingsUseCase> settingsProvider;

  private AddNewParentViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> settingsProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AddNewParentViewModel get() {
    // Context first, settings second, as the constructor expects; each call yields a new view
    // model.
    return newInstance(applicationContextProvider.get(), settingsProvider.get());
  }

  public static AddNewParentViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<GetChildcareSettingsUseCase> settingsProvider) {
    return new AddNewParentViewModel_Factory(applicationContextProvider, settingsProvider);
  }

  /**
   * Lets callers build the view model from values they already hold, bypassing the providers.
   */
  public static AddNewParentViewModel newInstance(Context applicationContext,
      GetChildcareSettingsUseCase settings) {
    return new AddNewParentViewModel(applicationContext, settings);
  }
}
