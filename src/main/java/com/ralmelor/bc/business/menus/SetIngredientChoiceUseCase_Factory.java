/*
 * Produces SetIngredientChoiceUseCase instances: create wraps a MenusDao provider, and get
 * resolves it and forwards the DAO to newInstance, the one place in this class that calls the use
 * case constructor.
 */
package com.ralmelor.bc.business.menus;

import com.ralmelor.bc.dao.menus.MenusDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetIngredientChoiceUseCase_Factory implements Factory<SetIngredientChoiceUseCase> {
  /**
   * A provider is kept rather than a DAO, so the DAO lookup waits until each get.
   */
  private final Provider<MenusDao> menusDaoProvider;

  private SetIngredientChoiceUseCase_Factory(Provider<MenusDao> menusDaoProvider) {
    this.menusDaoProvider = menusDaoProvider;
  }

  @Override
  public SetIngredientChoiceUseCase get() {
    return newInstance(menusDaoProvider.get());
  }

  public static SetIngredientChoiceUseCase_Factory create(Provider<MenusDao> menusDaoProvider) {
    return new SetIngredientChoiceUseCase_Factory(menusDaoProvider);
  }

  public static SetIngredientChoiceUseCase newInstance(MenusDao menusDao) {
    return new SetIngredientChoiceUseCase(menusDao);
  }
}
