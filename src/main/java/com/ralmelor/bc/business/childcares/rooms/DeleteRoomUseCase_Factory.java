/*
 * Supplies DeleteRoomUseCase objects to Dagger through its Factory interface from a ChildcareDAO
 * provider and an UpdateUserFromServerUseCase provider. Unlike the other factories here, it asks
 * for the concrete ChildcareDAO class instead of the IChildcareDAO interface, so the dependency
 * graph must offer that class itself.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.ChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteRoomUseCase_Factory implements Factory<DeleteRoomUseCase> {
  /**
   * Typed to the concrete ChildcareDAO, so a binding made only for IChildcareDAO does not satisfy
   * it.
   */
  private final Provider<ChildcareDAO> childcareDAOProvider;

  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private DeleteRoomUseCase_Factory(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public DeleteRoomUseCase get() {
    // Both providers are resolved on every call, the DAO one first, and a new use case is
    // returned.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  public static DeleteRoomUseCase_Factory create(Provider<ChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new DeleteRoomUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  /**
   * Takes already resolved dependencies in the same order as the DeleteRoomUseCase constructor.
   */
  public static DeleteRoomUseCase newInstance(ChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new DeleteRoomUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
