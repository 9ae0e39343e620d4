/*
 * Creates SIKUpdateShowMessageOnSignInUseCase instances for Dagger from a childcare DAO provider
 * and an UpdateUserFromServerUseCase provider. get draws one value from each provider per call and
 * hands them to newInstance, which invokes the use case constructor.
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
public final class SIKUpdateShowMessageOnSignInUseCase_Factory implements Factory<SIKUpdateShowMessageOnSignInUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  // Stores the providers only; neither is called until get runs.
  private SIKUpdateShowMessageOnSignInUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public SIKUpdateShowMessageOnSignInUseCase get() {
    // Left-to-right evaluation resolves the DAO before the update-user use case; each call yields
    // a new use case.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static SIKUpdateShowMessageOnSignInUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new SIKUpdateShowMessageOnSignInUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  // Usable without the factory when both dependencies already exist.
  public static SIKUpdateShowMessageOnSignInUseCase newInstance(IChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServer) {
    return new SIKUpdateShowMessageOnSignInUseCase(childcareDAO, updateUserFromServer);
  }
}
