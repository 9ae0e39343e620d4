/*
 * Creates IsKidInBillingProgramUseCase objects for Dagger from an IChildcareDAO provider. get
 * resolves the DAO and passes it through newInstance, and create does the same job as the
 * constructor.
 */
package com.ralmelor.bc.business.childcares.children;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsKidInBillingProgramUseCase_Factory implements Factory<IsKidInBillingProgramUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  public IsKidInBillingProgramUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public IsKidInBillingProgramUseCase get() {
    // Returns a new use case on every call; whether the DAO is shared between them depends on how
    // its provider is bound.
    return newInstance(childcareDAOProvider.get());
  }

  public static IsKidInBillingProgramUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new IsKidInBillingProgramUseCase_Factory(childcareDAOProvider);
  }

  public static IsKidInBillingProgramUseCase newInstance(IChildcareDAO childcareDAO) {
    return new IsKidInBillingProgramUseCase(childcareDAO);
  }
}
