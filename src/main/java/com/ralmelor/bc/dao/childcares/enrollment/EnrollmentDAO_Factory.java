/*
 * Builds EnrollmentDAO objects for Dagger's dependency graph. create stores the HTTP and local
 * repository providers without querying them. get pulls one value from each provider and hands
 * both to newInstance, which calls the EnrollmentDAO constructor, so each get call constructs a
 * fresh EnrollmentDAO.
 */
package com.ralmelor.bc.dao.childcares.enrollment;

import com.ralmelor.bc.repository.enrollment.EnrollmentHTTPRepository;
import com.ralmelor.bc.repository.enrollment.EnrollmentLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnrollmentDAO_Factory implements Factory<EnrollmentDAO> {
  private final Provider<EnrollmentHTTPRepository> httpRepoProvider;

  private final Provider<EnrollmentLocalRepository> localRepoProvider;

  private EnrollmentDAO_Factory(Provider<EnrollmentHTTPRepository> httpRepoProvider,
      Provider<EnrollmentLocalRepository> localRepoProvider) {
    this.httpRepoProvider = httpRepoProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public EnrollmentDAO get() {
    // Java evaluates arguments left to right, so the HTTP repository is obtained before the local
    // one.
    return newInstance(httpRepoProvider.get(), localRepoProvider.get());
  }

  public static EnrollmentDAO_Factory create(Provider<EnrollmentHTTPRepository> httpRepoProvider,
      Provider<EnrollmentLocalRepository> localRepoProvider) {
    return new EnrollmentDAO_Factory(httpRepoProvider, localRepoProvider);
  }

  public static EnrollmentDAO newInstance(EnrollmentHTTPRepository httpRepo,
      EnrollmentLocalRepository localRepo) {
    return new EnrollmentDAO(httpRepo, localRepo);
  }
}
