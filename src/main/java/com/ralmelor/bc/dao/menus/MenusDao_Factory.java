/*
 * Produces MenusDao objects for Dagger from a meal HTTP repository and a meal local repository.
 * create captures both providers without calling them. get resolves them, HTTP first and then
 * local, and passes the results to newInstance, so every get call yields a newly constructed
 * MenusDao.
 */
package com.ralmelor.bc.dao.menus;

import com.ralmelor.bc.repository.meal.MealHTTPRepository;
import com.ralmelor.bc.repository.meal.MealLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MenusDao_Factory implements Factory<MenusDao> {
  private final Provider<MealHTTPRepository> httpRepositoryProvider;

  private final Provider<MealLocalRepository> localRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private MenusDao_Factory(Provider<MealHTTPRepository> httpRepositoryProvider,
      Provider<MealLocalRepository> localRepositoryProvider) {
    this.httpRepositoryProvider = httpRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public MenusDao get() {
    return newInstance(httpRepositoryProvider.get(), localRepositoryProvider.get());
  }

  public static MenusDao_Factory create(Provider<MealHTTPRepository> httpRepositoryProvider,
      Provider<MealLocalRepository> localRepositoryProvider) {
    return new MenusDao_Factory(httpRepositoryProvider, localRepositoryProvider);
  }

  public static MenusDao newInstance(MealHTTPRepository httpRepository,
      MealLocalRepository localRepository) {
    return new MenusDao(httpRepository, localRepository);
  }
}
