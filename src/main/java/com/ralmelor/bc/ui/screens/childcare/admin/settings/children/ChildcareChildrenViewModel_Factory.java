/*
 * Builds a ChildcareChildrenViewModel for Dagger from eight providers, one for each constructor
 * argument. create only wraps the providers and resolves none of them. Each call to get asks every
 * provider for a value in constructor order and passes the values to newInstance, which calls the
 * view model constructor directly. Whether a dependency is new or shared on each call depends on
 * how it is bound, not on this class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.children;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.children.ClearChildrenCacheUseCase;
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetOneRoomUseCase;
import com.ralmelor.bc.business.children.LoadAndSetKidUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Keeps providers rather than resolved values, so the factory can exist before its dependencies
 * are built and resolves them only when get is called.
 */
public final class ChildcareChildrenViewModel_Factory implements Factory<ChildcareChildrenViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetChildrenUseCase> getChildrenProvider;

  private final Provider<GetOneRoomUseCase> getRoomProvider;

  private final Provider<LoadAndSetKidUseCase> loadKidProvider;

  private final Provider<ClearChildrenCacheUseCase> clearChildrenCacheUseCaseProvider;

  private final Provider<ScreenChildcareChildrenNav> navProvider;

  /**
   * Private so that instances come only from create; the providers are stored as given, with no
   * null checks.
   */
  private ChildcareChildrenViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildrenUseCase> getChildrenProvider, Provider<GetOneRoomUseCase> getRoomProvider,
      Provider<LoadAndSetKidUseCase> loadKidProvider,
      Provider<ClearChildrenCacheUseCase> clearChildrenCacheUseCaseProvider,
      Provider<ScreenChildcareChildrenNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.getChildrenProvider = getChildrenProvider;
    this.getRoomProvider = getRoomProvider;
    this.loadKidProvider = loadKidProvider;
    this.clearChildrenCacheUseCaseProvider = clearChildrenCacheUseCaseProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareChildrenViewModel get() {
    // The arguments are positional and must follow the parameter order of newInstance and the view
    // model constructor. Every provider is queried again on each call, so two view models from one
    // factory can receive different instances wherever a binding is unscoped.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), bcHttpValuesProvider.get(), getChildrenProvider.get(), getRoomProvider.get(), loadKidProvider.get(), clearChildrenCacheUseCaseProvider.get(), navProvider.get());
  }

  public static ChildcareChildrenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildrenUseCase> getChildrenProvider, Provider<GetOneRoomUseCase> getRoomProvider,
      Provider<LoadAndSetKidUseCase> loadKidProvider,
      Provider<ClearChildrenCacheUseCase> clearChildrenCacheUseCaseProvider,
      Provider<ScreenChildcareChildrenNav> navProvider) {
    return new ChildcareChildrenViewModel_Factory(savedStateHandleProvider, applicationContextProvider, bcHttpValuesProvider, getChildrenProvider, getRoomProvider, loadKidProvider, clearChildrenCacheUseCaseProvider, navProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies; it adds nothing
   * beyond the constructor call.
   */
  public static ChildcareChildrenViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, BCHttpValues bcHttpValues, GetChildrenUseCase getChildrenUseCase,
      GetOneRoomUseCase getRoomUseCase, LoadAndSetKidUseCase loadAndSetKidUseCase,
      ClearChildrenCacheUseCase clearChildrenCacheUseCase, ScreenChildcareChildrenNav nav) {
    return new ChildcareChildrenViewModel(savedStateHandle, applicationContext, bcHttpValues, getChildrenUseCase, getRoomUseCase, loadAndSetKidUseCase, clearChildrenCacheUseCase, nav);
  }
}
