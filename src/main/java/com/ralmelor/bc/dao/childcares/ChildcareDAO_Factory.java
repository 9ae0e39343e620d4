/*
 * Builds ChildcareDAO instances for Dagger from four providers: an Android Context, the HTTP and
 * local childcare repositories, and an IUserDAO. The private constructor only keeps the providers,
 * so create is the way to obtain a factory. Nothing is fetched from the providers until get is
 * called.
 */
package com.ralmelor.bc.dao.childcares;

import android.content.Context;

import com.ralmelor.bc.dao.users.IUserDAO;
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository;
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareDAO_Factory implements Factory<ChildcareDAO> {
  private final Provider<Context> contextProvider;

  private final Provider<ChildcareHTTPRepository> childcareHTTPRepositoryProvider;

  private final Provider<ChildcareLocalRepository> childcareLocalRepositoryProvider;

  private final Provider<IUserDAO> userDAOProvider;

  private ChildcareDAO_Factory(
      Provider<Context> contextProvider,
      Provider<ChildcareHTTPRepository> childcareHTTPRepositoryProvider,
      Provider<ChildcareLocalRepository> childcareLocalRepositoryProvider,
      Provider<IUserDAO> userDAOProvider) {
    this.contextProvider = contextProvider;
    this.childcareHTTPRepositoryProvider = childcareHTTPRepositoryProvider;
    this.childcareLocalRepositoryProvider = childcareLocalRepositoryProvider;
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public ChildcareDAO get() {
    // Each call queries all four providers in constructor-argument order and passes the results to
    // newInstance; whether values are shared between calls depends on the providers themselves.
    return newInstance(contextProvider.get(), childcareHTTPRepositoryProvider.get(), childcareLocalRepositoryProvider.get(), userDAOProvider.get());
  }

  public static ChildcareDAO_Factory create(
      Provider<Context> contextProvider,
      Provider<ChildcareHTTPRepository> childcareHTTPRepositoryProvider,
      Provider<ChildcareLocalRepository> childcareLocalRepositoryProvider,
      Provider<IUserDAO> userDAOProvider) {
    return new ChildcareDAO_Factory(contextProvider, childcareHTTPRepositoryProvider, childcareLocalRepositoryProvider, userDAOProvider);
  }

  /**
   * Skips the providers altogether, for callers that already hold the four dependencies.
   */
  public static ChildcareDAO newInstance(Context context, ChildcareHTTPRepository childcareHTTPRepository, ChildcareLocalRepository childcareLocalRepository, IUserDAO userDAO) {
    return new ChildcareDAO(context, childcareHTTPRepository, childcareLocalRepository, userDAO);
  }
}
