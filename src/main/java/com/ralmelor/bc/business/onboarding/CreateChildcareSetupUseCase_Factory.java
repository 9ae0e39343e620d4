/*
 * Builds CreateChildcareSetupUseCase objects on request: create captures a provider of
 * IChildcareDAO, and get asks it for a DAO and hands that to newInstance, so each get yields a
 * separate use case.
 */
package com.ralmelor.bc.business.onboarding;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateChildcareSetupUseCase_Factory implements Factory<CreateChildcareSetupUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private CreateChildcareSetupUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public CreateChildcareSetupUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static CreateChildcareSetupUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new CreateChildcareSetupUseCase_Factory(childcareDAOProvider);
  }

  public static CreateChildcareSetupUseCase newInstance(IChildcareDAO childcareDAO) {
    return new CreateChildcareSetupUseCase(childcareDAO);
  }
}
