/*
 * Builds KidOptionMenuViewModel instances for Dagger from a single GetUserPrivilegesUseCase
 * provider. get resolves it on each call and passes the result to newInstance, and create is the
 * only way to obtain the factory, since its constructor is private.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home;

import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KidOptionMenuViewModel_Factory implements Factory<KidOptionMenuViewModel> {
  private final Provider<GetUserPrivilegesUseCase> privilegesProvider;

  private KidOptionMenuViewModel_Factory(Provider<GetUserPrivilegesUseCase> privilegesProvider) {
    this.privilegesProvider = privilegesProvider;
  }

  @Override
  public KidOptionMenuViewModel get() {
    // Each call yields a new view model.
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
