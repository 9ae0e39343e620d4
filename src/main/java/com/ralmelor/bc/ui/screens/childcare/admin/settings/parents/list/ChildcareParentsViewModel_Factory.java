/*
 * Builds ChildcareParentsViewModel instances from nine dependency providers. create stores the
 * providers, and get pulls one value from each at call time and hands them to newInstance, which
 * calls the ViewModel constructor. Because providers are held rather than values, every get call
 * queries all nine again. Whether the ViewModel receives fresh or shared dependencies therefore
 * depends on how those providers are bound.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase;
import com.ralmelor.bc.business.childcares.parents.ClearParentsCacheUseCase;
import com.ralmelor.bc.business.childcares.parents.GetParentsUseCase;
import com.ralmelor.bc.business.childcares.parents.InviteAllParentsUseCase;
import com.ralmelor.bc.business.childcares.parents.InviteParentUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareParentsViewModel_Factory implements Factory<ChildcareParentsViewModel> {
  /**
   * Each field holds a provider, not a value, so nothing is resolved until get runs; all nine are
   * final and set once in the private constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetParentsUseCase> getParentsProvider;

  private final Provider<InviteParentUseCase> doInviteParentProvider;

  private final Provider<InviteAllParentsUseCase> doInviteAllParentsProvider;

  private final Provider<GetChildrenUseCase> loadChildrenProvider;

  private final Provider<ClearParentsCacheUseCase> clearParentsCacheProvider;

  private final Provider<ScreenChildcareParentsNav> navProvider;

  /**
   * Private, so instances come only from create; it stores the providers without calling them, so
   * building the factory creates no dependencies.
   */
  private ChildcareParentsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<InviteParentUseCase> doInviteParentProvider,
      Provider<InviteAllParentsUseCase> doInviteAllParentsProvider,
      Provider<GetChildrenUseCase> loadChildrenProvider,
      Provider<ClearParentsCacheUseCase> clearParentsCacheProvider,
      Provider<ScreenChildcareParentsNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getParentsProvider = getParentsProvider;
    this.doInviteParentProvider = doInviteParentProvider;
    this.doInviteAllParentsProvider = doInviteAllParentsProvider;
    this.loadChildrenProvider = loadChildrenProvider;
    this.clearParentsCacheProvider = clearParentsCacheProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareParentsViewModel get() {
    // Calls get on each provider once, left to right, and passes the results by position. The
    // order must stay in step with newInstance and the ViewModel constructor. If any provider
    // throws, construction stops before a ViewModel exists.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), bcHttpValuesProvider.get(), getParentsProvider.get(), doInviteParentProvider.get(), doInviteAllParentsProvider.get(), loadChildrenProvider.get(), clearParentsCacheProvider.get(), navProvider.get());
  }

  /**
   * Static entry point for wiring. It only wraps the nine providers and does no null checks, so a
   * null provider shows up later as a NullPointerException inside get.
   */
  public static ChildcareParentsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetParentsUseCase> getParentsProvider,
      Provider<InviteParentUseCase> doInviteParentProvider,
      Provider<InviteAllParentsUseCase> doInviteAllParentsProvider,
      Provider<GetChildrenUseCase> loadChildrenProvider,
      Provider<ClearParentsCacheUseCase> clearParentsCacheProvider,
      Provider<ScreenChildcareParentsNav> navProvider) {
    return new ChildcareParentsViewModel_Factory(savedStateHandleProvider, applicationContextProvider, bcHttpValuesProvider, getParentsProvider, doInviteParentProvider, doInviteAllParentsProvider, loadChildrenProvider, clearParentsCacheProvider, navProvider);
  }

  /**
   * The only place in this class that calls the constructor, so get and any direct caller with
   * resolved values build the ViewModel the same way.
   */
  public static ChildcareParentsViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, BCHttpValues bcHttpValues, GetParentsUseCase getParentsUseCase,
      InviteParentUseCase doInviteParentUseCase,
      InviteAllParentsUseCase doInviteAllParentsUseCase, GetChildrenUseCase loadChildrenUseCase,
      ClearParentsCacheUseCase clearParentsCacheUseCase, ScreenChildcareParentsNav nav) {
    return new ChildcareParentsViewModel(savedStateHandle, applicationContext, bcHttpValues, getParentsUseCase, doInviteParentUseCase, doInviteAllParentsUseCase, loadChildrenUseCase, clearParentsCacheUseCase, nav);
  }
}
