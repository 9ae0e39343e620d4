/*
 * Supplies GetRoomsUseCase objects to Dagger through its Factory interface. get resolves the
 * IChildcareDAO provider kept by create and passes the DAO to newInstance.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetRoomsUseCase_Factory implements Factory<GetRoomsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetRoomsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetRoomsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetRoomsUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetRoomsUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Builds the use case straight from a DAO, without any provider involved.
   */
  public static GetRoomsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetRoomsUseCase(childcareDAO);
  }
}
