/*
 * Supplies UpdateRoomsCommonLoginUseCase objects to Dagger through its Factory interface. create
 * keeps an IChildcareDAO provider, and get resolves it and delegates construction to newInstance.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateRoomsCommonLoginUseCase_Factory implements Factory<UpdateRoomsCommonLoginUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private UpdateRoomsCommonLoginUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public UpdateRoomsCommonLoginUseCase get() {
    // A fresh use case per call, with the DAO looked up from the provider at that point.
    return newInstance(childcareDAOProvider.get());
  }

  public static UpdateRoomsCommonLoginUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new UpdateRoomsCommonLoginUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Static path for callers that already hold a DAO and need no factory.
   */
  public static UpdateRoomsCommonLoginUseCase newInstance(IChildcareDAO childcareDAO) {
    return new UpdateRoomsCommonLoginUseCase(childcareDAO);
  }
}
