/*
 * Supplies AssignPincodeToTeacherIfAvailableUseCase objects to Dagger. The factory stores an
 * IChildcareDAO provider, and each get call pulls a DAO from it and wraps that DAO in a new use
 * case.
 */
package com.ralmelor.bc.business.childcares;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AssignPincodeToTeacherIfAvailableUseCase_Factory implements Factory<AssignPincodeToTeacherIfAvailableUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private AssignPincodeToTeacherIfAvailableUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public AssignPincodeToTeacherIfAvailableUseCase get() {
    // No instance is cached here. Repeated calls yield distinct use cases, which may still share
    // one DAO if the provider is scoped.
    return newInstance(childcareDAOProvider.get());
  }

  public static AssignPincodeToTeacherIfAvailableUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new AssignPincodeToTeacherIfAvailableUseCase_Factory(childcareDAOProvider);
  }

  // Takes the DAO directly, for callers that build the use case outside the provider path.
  public static AssignPincodeToTeacherIfAvailableUseCase newInstance(
      IChildcareDAO childcareDAO) {
    return new AssignPincodeToTeacherIfAvailableUseCase(childcareDAO);
  }
}
