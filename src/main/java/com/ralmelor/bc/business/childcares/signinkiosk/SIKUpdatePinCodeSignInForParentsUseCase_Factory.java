/*
 * Produces SIKUpdatePinCodeSignInForParentsUseCase objects for Dagger. The factory holds a
 * provider for the childcare DAO and another for UpdateUserFromServerUseCase; each get resolves
 * both and passes them to newInstance, which builds the use case with a direct constructor call.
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
public final class SIKUpdatePinCodeSignInForParentsUseCase_Factory implements Factory<SIKUpdatePinCodeSignInForParentsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  // Private; instances come only from create, which forwards the same two providers.
  private SIKUpdatePinCodeSignInForParentsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public SIKUpdatePinCodeSignInForParentsUseCase get() {
    // A fresh use case per call, since nothing here caches the result; a caller wanting one shared
    // instance has to keep it.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static SIKUpdatePinCodeSignInForParentsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new SIKUpdatePinCodeSignInForParentsUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  public static SIKUpdatePinCodeSignInForParentsUseCase newInstance(IChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServer) {
    return new SIKUpdatePinCodeSignInForParentsUseCase(childcareDAO, updateUserFromServer);
  }
}
