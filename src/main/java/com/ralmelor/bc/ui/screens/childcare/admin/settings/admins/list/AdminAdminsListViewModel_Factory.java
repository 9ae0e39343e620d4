/*
 * Builds AdminAdminsListViewModel objects from five injected providers. The constructor or
 * create() only stores the providers. Each get() then asks every provider for its value and hands
 * the five results to newInstance, which calls the view model constructor directly. newInstance
 * can also be called on its own when the dependencies are already in hand.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.staff.admins.GetAdminsUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminAdminsListViewModel_Factory implements Factory<AdminAdminsListViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetAdminsUseCase> getAdminsProvider;

  private final Provider<ScreenChildcareAdminsNav> navProvider;

  public AdminAdminsListViewModel_Factory(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<GetAdminsUseCase> getAdminsProvider,
      Provider<ScreenChildcareAdminsNav> navProvider) {
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getAdminsProvider = getAdminsProvider;
    this.navProvider = navProvider;
  }

  @Override
  public AdminAdminsListViewModel get() {
    // Providers are resolved on every call, left to right, not when the factory is built, so each
    // get() makes a new view model from whatever each provider yields at that moment. If a
    // provider throws, the later providers are not asked and no view model is created.
    return newInstance(contextProvider.get(), savedStateHandleProvider.get(), bcHttpValuesProvider.get(), getAdminsProvider.get(), navProvider.get());
  }

  public static AdminAdminsListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<GetAdminsUseCase> getAdminsProvider,
      Provider<ScreenChildcareAdminsNav> navProvider) {
    return new AdminAdminsListViewModel_Factory(contextProvider, savedStateHandleProvider, bcHttpValuesProvider, getAdminsProvider, navProvider);
  }

  /**
   * Arguments go to the constructor by position, with the Context before the SavedStateHandle;
   * this order is the reverse of the teacher edit factory in the same document.
   */
  public static AdminAdminsListViewModel newInstance(Context context, SavedStateHandle savedStateHandle, BCHttpValues bcHttpValues, GetAdminsUseCase gauc, ScreenChildcareAdminsNav nav) {
    return new AdminAdminsListViewModel(context, savedStateHandle, bcHttpValues, gauc, nav);
  }
}
