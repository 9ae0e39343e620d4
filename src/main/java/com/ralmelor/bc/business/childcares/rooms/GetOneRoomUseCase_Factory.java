/*
 * Supplies GetOneRoomUseCase objects to Dagger through its Factory interface. create keeps an
 * IChildcareDAO provider, and get resolves it and builds the use case via newInstance.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetOneRoomUseCase_Factory implements Factory<GetOneRoomUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetOneRoomUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetOneRoomUseCase get() {
    // Each call constructs a new use case from whatever DAO the provider returns.
    return newInstance(childcareDAOProvider.get());
  }

  public static GetOneRoomUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetOneRoomUseCase_Factory(childcareDAOProvider);
  }

  public static GetOneRoomUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetOneRoomUseCase(childcareDAO);
  }
}
