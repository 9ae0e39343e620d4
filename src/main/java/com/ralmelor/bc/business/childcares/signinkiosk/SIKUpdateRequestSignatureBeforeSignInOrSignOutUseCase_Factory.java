/*
 * Supplies SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase objects that depend on a
 * childcare DAO and an UpdateUserFromServerUseCase. Each dependency comes from its own provider,
 * captured by create; get resolves both on every request and passes them to newInstance, which
 * constructs a new use case.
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
public final class SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase_Factory implements Factory<SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  // Independent of the DAO provider; one returning a cached object does not imply the other does.
  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase get() {
    // No caching here, so repeated calls produce separate use case objects.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  // Keeps the DAO-then-update-user parameter order of the constructor.
  public static SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase newInstance(
      IChildcareDAO childcareDAO, UpdateUserFromServerUseCase updateUserFromServer) {
    return new SIKUpdateRequestSignatureBeforeSignInOrSignOutUseCase(childcareDAO, updateUserFromServer);
  }
}
