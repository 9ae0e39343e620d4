/*
 * Dagger factory that builds ChildcareVideoTutorialsViewModel from three providers: a
 * SavedStateHandle, a GetUserPrivilegesUseCase and a ScreenChildcareVideoTutorialsNav. The graph
 * calls create once with the providers and then calls get whenever a ViewModel is needed; get
 * pulls one value from each provider and hands them to newInstance, which is the only caller of
 * the constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.videotutorials;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareVideoTutorialsViewModel_Factory implements Factory<ChildcareVideoTutorialsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<ScreenChildcareVideoTutorialsNav> navProvider;

  private ChildcareVideoTutorialsViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<ScreenChildcareVideoTutorialsNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareVideoTutorialsViewModel get() {
    // Each call resolves all three providers again, so two ViewModels share a dependency only if
    // that provider itself returns the same object.
    return newInstance(savedStateHandleProvider.get(), userPrivilegesProvider.get(), navProvider.get());
  }

  public static ChildcareVideoTutorialsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<ScreenChildcareVideoTutorialsNav> navProvider) {
    return new ChildcareVideoTutorialsViewModel_Factory(savedStateHandleProvider, userPrivilegesProvider, navProvider);
  }

  public static ChildcareVideoTutorialsViewModel newInstance(SavedStateHandle savedStateHandle,
      GetUserPrivilegesUseCase userPrivilegesUseCase, ScreenChildcareVideoTutorialsNav nav) {
    return new ChildcareVideoTutorialsViewModel(savedStateHandle, userPrivilegesUseCase, nav);
  }
}
