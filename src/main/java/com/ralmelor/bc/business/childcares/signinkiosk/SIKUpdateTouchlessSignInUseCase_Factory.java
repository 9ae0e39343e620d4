/*
 * Supplies SIKUpdateTouchlessSignInUseCase instances from two providers, one for the IChildcareDAO
 * interface and one for UpdateUserFromServerUseCase. Callers obtain the factory through create and
 * then call get once per instance they need. get fetches both dependencies and hands them to
 * newInstance, which runs the constructor.
 */
package com.ralmelor.bc.business.childcares.signinkiosk;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SIKUpdateTouchlessSignInUseCase_Factory implements Factory<SIKUpdateTouchlessSignInUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private SIKUpdateTouchlessSignInUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public SIKUpdateTouchlessSignInUseCase get() {
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static SIKUpdateTouchlessSignInUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new SIKUpdateTouchlessSignInUseCase_Factory(
        childcareDAOProvider, updateUserFromServerProvider);
  }

  /**
   * Builds the use case directly from dependencies the caller already holds, without going through
   * the providers.
   */
  public static SIKUpdateTouchlessSignInUseCase newInstance(
      IChildcareDAO childcareDAO, UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new SIKUpdateTouchlessSignInUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
