/*
 * Builds ChildcareHomeViewModel objects for Dagger from seven providers. These are a
 * SavedStateHandle, a Context, GetChildcaresUseCase, GetUserUseCase,
 * GetOnboardingChildcareUseCase, GetAdminChildcareInformationUseCase and
 * ClearOnboardingChildcareCacheUseCase. The constructor and create only store the providers, and
 * nothing is resolved until get runs. get then draws one value from each provider and passes them
 * to newInstance, which forwards them to the view model constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.user.ClearOnboardingChildcareCacheUseCase;
import com.ralmelor.bc.business.user.GetAdminChildcareInformationUseCase;
import com.ralmelor.bc.business.user.GetOnboardingChildcareUseCase;
import com.ralmelor.bc.business.user.GetUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareHomeViewModel_Factory implements Factory<ChildcareHomeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetUserUseCase> getUserProvider;

  /**
   * Supplies GetOnboardingChildcareUseCase, which becomes the fifth constructor argument.
   */
  private final Provider<GetOnboardingChildcareUseCase> getOnboardingProvider;

  /**
   * Supplies GetAdminChildcareInformationUseCase, the sixth argument. In newInstance the matching
   * parameter is named getChildcareInformationUseCase.
   */
  private final Provider<GetAdminChildcareInformationUseCase> getChildcareInformationProvider;

  private final Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider;

  public ChildcareHomeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetUserUseCase> getUserProvider,
      Provider<GetOnboardingChildcareUseCase> getOnboardingProvider,
      Provider<GetAdminChildcareInformationUseCase> getChildcareInformationProvider,
      Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getUserProvider = getUserProvider;
    this.getOnboardingProvider = getOnboardingProvider;
    this.getChildcareInformationProvider = getChildcareInformationProvider;
    this.clearOnboardingChildcareCacheProvider = clearOnboardingChildcareCacheProvider;
  }

  @Override
  public ChildcareHomeViewModel get() {
    // Resolves all seven providers on every call, left to right, and builds a new view model each
    // time. If any provider throws, no view model is created.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getChildcaresProvider.get(), getUserProvider.get(), getOnboardingProvider.get(), getChildcareInformationProvider.get(), clearOnboardingChildcareCacheProvider.get());
  }

  /**
   * Returns a new factory on each call. The parameter order here is the same as the constructor's.
   */
  public static ChildcareHomeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetUserUseCase> getUserProvider,
      Provider<GetOnboardingChildcareUseCase> getOnboardingProvider,
      Provider<GetAdminChildcareInformationUseCase> getChildcareInformationProvider,
      Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider) {
    return new ChildcareHomeViewModel_Factory(savedStateHandleProvider, contextProvider, getChildcaresProvider, getUserProvider, getOnboardingProvider, getChildcareInformationProvider, clearOnboardingChildcareCacheProvider);
  }

  /**
   * Direct construction path that skips the providers. The seven arguments reach
   * ChildcareHomeViewModel in the order received.
   */
  public static ChildcareHomeViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetChildcaresUseCase getChildcaresUseCase, GetUserUseCase getUserUseCase,
      GetOnboardingChildcareUseCase getOnboardingChildcareUseCase,
      GetAdminChildcareInformationUseCase getChildcareInformationUseCase,
      ClearOnboardingChildcareCacheUseCase clearOnboardingChildcareCacheUseCase) {
    return new ChildcareHomeViewModel(savedStateHandle, context, getChildcaresUseCase, getUserUseCase, getOnboardingChildcareUseCase, getChildcareInformationUseCase, clearOnboardingChildcareCacheUseCase);
  }
}
