/*
 * Supplies ChildrenDAO instances to Dagger: create keeps the ChildrenHTTPRepository provider, and
 * each get call asks it for a repository and constructs a new ChildrenDAO through newInstance.
 */
package com.ralmelor.bc.dao.children;

import com.ralmelor.bc.repository.children.ChildrenHTTPRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildrenDAO_Factory implements Factory<ChildrenDAO> {
  private final Provider<ChildrenHTTPRepository> childrenHTTPRepositoryProvider;

  private ChildrenDAO_Factory(
      Provider<ChildrenHTTPRepository> childrenHTTPRepositoryProvider) {
    this.childrenHTTPRepositoryProvider = childrenHTTPRepositoryProvider;
  }

  @Override
  public ChildrenDAO get() {
    return newInstance(childrenHTTPRepositoryProvider.get());
  }

  public static ChildrenDAO_Factory create(
      Provider<ChildrenHTTPRepository> childrenHTTPRepositoryProvider) {
    return new ChildrenDAO_Factory(childrenHTTPRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the DAO without going through a
   * Provider.
   */
  public static ChildrenDAO newInstance(ChildrenHTTPRepository childrenHTTPRepository) {
    return new ChildrenDAO(childrenHTTPRepository);
  }
}
