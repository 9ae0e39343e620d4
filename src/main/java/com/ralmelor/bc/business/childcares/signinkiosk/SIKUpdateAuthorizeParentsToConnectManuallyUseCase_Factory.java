/*
 * Supplies SIKUpdateAuthorizeParentsToConnectManuallyUseCase objects that need both a childcare
 * DAO and an UpdateUserFromServerUseCase. create stores one provider for each, get resolves them
 * at request time, and newInstance passes the two in that order to the use case constructor.
 */
package com.ralmelor.bc.business.childcares.signinkiosk;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SIKUpdateAuthorizeParentsToConnectManuallyUseCase_Factory implements Factory<SIKUpdateAuthorizeParentsToConnectManuallyUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  // Both providers are stored as given, with no null check, so a null one fails only when get is
  // called.
  private SIKUpdateAuthorizeParentsToConnectManuallyUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public SIKUpdateAuthorizeParentsToConnectManuallyUseCase get() {
    // Each call returns a new use case; the DAO provider is queried before the update-user
    // provider.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static SIKUpdateAuthorizeParentsToConnectManuallyUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new SIKUpdateAuthorizeParentsToConnectManuallyUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  public static SIKUpdateAuthorizeParentsToConnectManuallyUseCase newInstance(
      IChildcareDAO childcareDAO, UpdateUserFromServerUseCase updateUserFromServer) {
    return new SIKUpdateAuthorizeParentsToConnectManuallyUseCase(childcareDAO, updateUserFromServer);
  }
}
