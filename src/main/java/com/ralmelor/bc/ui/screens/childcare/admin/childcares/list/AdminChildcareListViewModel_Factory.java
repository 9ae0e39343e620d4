/*
 * Builds AdminChildcareListViewModel objects for Dagger from three providers: a Context, a
 * GetChildcaresUseCase and a ClearOnboardingChildcareCacheUseCase. The providers are stored as
 * given. Each get draws one value from each of them and passes the values to newInstance in
 * constructor order.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.childcares.list;

import android.content.Context;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.user.ClearOnboardingChildcareCacheUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminChildcareListViewModel_Factory implements Factory<AdminChildcareListViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider;

  public AdminChildcareListViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider) {
    this.contextProvider = contextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.clearOnboardingChildcareCacheProvider = clearOnboardingChildcareCacheProvider;
  }

  @Override
  public AdminChildcareListViewModel get() {
    // Queries all three providers afresh and constructs a new view model on every call. Nothing
    // from earlier calls is kept in the factory.
    return newInstance(contextProvider.get(), getChildcaresProvider.get(), clearOnboardingChildcareCacheProvider.get());
  }

  /**
   * Static counterpart to the constructor. It returns a new factory each time it is called.
   */
  public static AdminChildcareListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<ClearOnboardingChildcareCacheUseCase> clearOnboardingChildcareCacheProvider) {
    return new AdminChildcareListViewModel_Factory(contextProvider, getChildcaresProvider, clearOnboardingChildcareCacheProvider);
  }

  /**
   * Builds the view model straight from supplied values without any provider, for callers that
   * already hold the dependencies.
   */
  public static AdminChildcareListViewModel newInstance(Context context,
      GetChildcaresUseCase getChildcaresUseCase,
      ClearOnboardingChildcareCacheUseCase clearOnboardingChildcareCacheUseCase) {
    return new AdminChildcareListViewModel(context, getChildcaresUseCase, clearOnboardingChildcareCacheUseCase);
  }
}
