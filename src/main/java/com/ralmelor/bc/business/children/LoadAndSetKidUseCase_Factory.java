/*
 * Hands out LoadAndSetKidUseCase objects: the factory keeps one provider of the concrete
 * ChildrenDAO class and, on get, resolves it and calls newInstance.
 */
package com.ralmelor.bc.business.children;

import com.ralmelor.bc.dao.children.ChildrenDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadAndSetKidUseCase_Factory implements Factory<LoadAndSetKidUseCase> {
  private final Provider<ChildrenDAO> childrenDAOProvider;

  private LoadAndSetKidUseCase_Factory(Provider<ChildrenDAO> childrenDAOProvider) {
    this.childrenDAOProvider = childrenDAOProvider;
  }

  @Override
  public LoadAndSetKidUseCase get() {
    // The use case is new on each call; whether the DAO is shared between calls is up to the
    // provider.
    return newInstance(childrenDAOProvider.get());
  }

  public static LoadAndSetKidUseCase_Factory create(Provider<ChildrenDAO> childrenDAOProvider) {
    return new LoadAndSetKidUseCase_Factory(childrenDAOProvider);
  }

  public static LoadAndSetKidUseCase newInstance(ChildrenDAO childrenDAO) {
    return new LoadAndSetKidUseCase(childrenDAO);
  }
}
