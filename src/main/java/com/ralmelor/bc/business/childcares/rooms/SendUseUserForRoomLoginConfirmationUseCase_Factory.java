/*
 * Supplies SendUseUserForRoomLoginConfirmationUseCase objects to Dagger through its Factory
 * interface. create stores an IChildcareDAO provider, and each get resolves it and passes the DAO
 * to newInstance for construction.
 */
package com.ralmelor.bc.business.childcares.rooms;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendUseUserForRoomLoginConfirmationUseCase_Factory implements Factory<SendUseUserForRoomLoginConfirmationUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * Private, so the factory is obtained only through create; the provider is stored without being
   * resolved.
   */
  private SendUseUserForRoomLoginConfirmationUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SendUseUserForRoomLoginConfirmationUseCase get() {
    // The provider is resolved per call, so each use case is built with a DAO looked up at that
    // moment.
    return newInstance(childcareDAOProvider.get());
  }

  public static SendUseUserForRoomLoginConfirmationUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new SendUseUserForRoomLoginConfirmationUseCase_Factory(childcareDAOProvider);
  }

  public static SendUseUserForRoomLoginConfirmationUseCase newInstance(
      IChildcareDAO childcareDAO) {
    return new SendUseUserForRoomLoginConfirmationUseCase(childcareDAO);
  }
}
