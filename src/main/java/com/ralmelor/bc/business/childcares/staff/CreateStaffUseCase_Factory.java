/*
 * Supplies CreateStaffUseCase instances from two providers: one for the concrete ChildcareDAO
 * class, rather than the IChildcareDAO interface that the single-dependency staff factories take,
 * and one for UpdateUserFromServerUseCase. create wraps the providers, and each get reads both and
 * delegates to newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.ChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateStaffUseCase_Factory implements Factory<CreateStaffUseCase> {
  private final Provider<ChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private CreateStaffUseCase_Factory(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public CreateStaffUseCase get() {
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static CreateStaffUseCase_Factory create(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new CreateStaffUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  public static CreateStaffUseCase newInstance(ChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new CreateStaffUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
