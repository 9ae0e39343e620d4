/*
 * Supplies ConfirmUseUserForRoomLoginUseCase objects to Dagger through its Factory interface.
 * create captures an IChildcareDAO provider, and get resolves that provider and passes the DAO to
 * newInstance, which calls the use case constructor.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConfirmUseUserForRoomLoginUseCase_Factory implements Factory<ConfirmUseUserForRoomLoginUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private ConfirmUseUserForRoomLoginUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public ConfirmUseUserForRoomLoginUseCase get() {
    // The DAO is fetched at call time rather than when the factory is made.
    return newInstance(childcareDAOProvider.get());
  }

  public static ConfirmUseUserForRoomLoginUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new ConfirmUseUserForRoomLoginUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Static so callers holding a DAO can build the use case without this factory.
   */
  public static ConfirmUseUserForRoomLoginUseCase newInstance(IChildcareDAO childcareDAO) {
    return new ConfirmUseUserForRoomLoginUseCase(childcareDAO);
  }
}
