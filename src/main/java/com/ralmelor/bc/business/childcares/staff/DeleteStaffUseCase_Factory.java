/*
 * Supplies DeleteStaffUseCase instances from a provider of the concrete ChildcareDAO and a
 * provider of UpdateUserFromServerUseCase. Because the constructor is private, create is the entry
 * point. get then resolves both providers and passes the results to newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.ChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteStaffUseCase_Factory implements Factory<DeleteStaffUseCase> {
  private final Provider<ChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private DeleteStaffUseCase_Factory(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public DeleteStaffUseCase get() {
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  /**
   * The providers are stored as given, with no null check. A null provider therefore fails with a
   * NullPointerException only when get is first called.
   */
  public static DeleteStaffUseCase_Factory create(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new DeleteStaffUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  public static DeleteStaffUseCase newInstance(ChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new DeleteStaffUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
