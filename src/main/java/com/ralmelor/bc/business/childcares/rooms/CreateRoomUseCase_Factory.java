/*
 * Supplies CreateRoomUseCase objects to Dagger through its Factory interface, combining two
 * providers: one for IChildcareDAO and one for UpdateUserFromServerUseCase. create stores both,
 * and each get resolves both and passes them, DAO first, to newInstance, which forwards them in
 * that order to the use case constructor.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateRoomUseCase_Factory implements Factory<CreateRoomUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * Yields the user-refresh use case that the room use case receives next to the DAO.
   */
  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private CreateRoomUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public CreateRoomUseCase get() {
    // Java evaluates arguments left to right, so the DAO provider is resolved before the user
    // provider on each call.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static CreateRoomUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new CreateRoomUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  /**
   * The parameter order must match the CreateRoomUseCase constructor, since values are forwarded
   * positionally.
   */
  public static CreateRoomUseCase newInstance(IChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new CreateRoomUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
