/*
 * Supplies UpdateRoomUseCase objects to Dagger through its Factory interface from two providers,
 * IChildcareDAO and UpdateUserFromServerUseCase. create records both; get resolves them on each
 * call and hands them to newInstance, which passes them in the same order to the use case
 * constructor.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateRoomUseCase_Factory implements Factory<UpdateRoomUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * Source of the user-refresh use case passed as the second constructor argument.
   */
  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private UpdateRoomUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public UpdateRoomUseCase get() {
    // Arguments are evaluated left to right, so the DAO is obtained before the user use case, and
    // a new room use case is returned each time.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static UpdateRoomUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new UpdateRoomUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  /**
   * Arguments are forwarded positionally, so their order must stay in step with the
   * UpdateRoomUseCase constructor.
   */
  public static UpdateRoomUseCase newInstance(IChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new UpdateRoomUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
