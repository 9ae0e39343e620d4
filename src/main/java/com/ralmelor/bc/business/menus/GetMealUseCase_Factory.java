/*
 * Produces GetMealUseCase instances for Dagger from a stored MenusDao provider, resolving the DAO
 * in get rather than at create time.
 */
package com.ralmelor.bc.business.menus;

import com.ralmelor.bc.dao.menus.MenusDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetMealUseCase_Factory implements Factory<GetMealUseCase> {
  private final Provider<MenusDao> menusDaoProvider;

  private GetMealUseCase_Factory(Provider<MenusDao> menusDaoProvider) {
    this.menusDaoProvider = menusDaoProvider;
  }

  @Override
  public GetMealUseCase get() {
    // If create was given null, the failure shows up here as a NullPointerException, not in
    // create.
    return newInstance(menusDaoProvider.get());
  }

  public static GetMealUseCase_Factory create(Provider<MenusDao> menusDaoProvider) {
    return new GetMealUseCase_Factory(menusDaoProvider);
  }

  public static GetMealUseCase newInstance(MenusDao menusDao) {
    return new GetMealUseCase(menusDao);
  }
}
