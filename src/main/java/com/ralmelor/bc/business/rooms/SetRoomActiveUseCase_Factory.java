/*
 * Produces SetRoomActiveUseCase instances from a stored IChildcareDAO provider; get resolves the
 * DAO and newInstance wraps the constructor call.
 */
package com.ralmelor.bc.business.rooms;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetRoomActiveUseCase_Factory implements Factory<SetRoomActiveUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SetRoomActiveUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SetRoomActiveUseCase get() {
    // Because the DAO is resolved per call, a provider that returns a different DAO each time
    // gives each use case its own DAO.
    return newInstance(childcareDAOProvider.get());
  }

  public static SetRoomActiveUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new SetRoomActiveUseCase_Factory(childcareDAOProvider);
  }

  public static SetRoomActiveUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SetRoomActiveUseCase(childcareDAO);
  }
}
