/*
 * Builds a KidOptionMenuViewModel from a single provider of GetUserPrivilegesUseCase. get resolves
 * that provider and hands the result to newInstance. create and newInstance let callers either
 * keep the provider-backed factory or construct directly with a use case already in hand.
 */
package com.ralmelor.bc.ui.screens.home;

import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KidOptionMenuViewModel_Factory implements Factory<KidOptionMenuViewModel> {
  private final Provider<GetUserPrivilegesUseCase> privilegesProvider;

  public KidOptionMenuViewModel_Factory(Provider<GetUserPrivilegesUseCase> privilegesProvider) {
    this.privilegesProvider = privilegesProvider;
  }

  @Override
  public KidOptionMenuViewModel get() {
    // The provider is queried on each call, so separate view models get the same privileges use
    // case only if that provider is scoped to return one.
    return newInstance(privilegesProvider.get());
  }

  public static KidOptionMenuViewModel_Factory create(
      Provider<GetUserPrivilegesUseCase> privilegesProvider) {
    return new KidOptionMenuViewModel_Factory(privilegesProvider);
  }

  public static KidOptionMenuViewModel newInstance(GetUserPrivilegesUseCase privileges) {
    return new KidOptionMenuViewModel(privileges);
  }
}
