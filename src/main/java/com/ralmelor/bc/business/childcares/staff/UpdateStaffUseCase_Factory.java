/*
 * Supplies UpdateStaffUseCase instances from a provider of the concrete ChildcareDAO class and a
 * provider of UpdateUserFromServerUseCase, the same pair that CreateStaffUseCase_Factory and
 * DeleteStaffUseCase_Factory take. create wraps them, and get resolves both and passes them to
 * newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.ChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateStaffUseCase_Factory implements Factory<UpdateStaffUseCase> {
  private final Provider<ChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private UpdateStaffUseCase_Factory(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public UpdateStaffUseCase get() {
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static UpdateStaffUseCase_Factory create(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new UpdateStaffUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  /**
   * Builds the use case directly from ready dependencies, bypassing the providers.
   */
  public static UpdateStaffUseCase newInstance(ChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new UpdateStaffUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
