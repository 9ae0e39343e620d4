/*
 * Supplies SendMessageToTeachersUseCase objects to Dagger through its Factory interface. create
 * stores an IChildcareDAO provider; get resolves it and builds the use case through newInstance.
 */
package com.ralmelor.bc.business.childcares.posts;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendMessageToTeachersUseCase_Factory implements Factory<SendMessageToTeachersUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * Private, so instances come only from create; the provider is kept as given and not resolved
   * until get runs.
   */
  private SendMessageToTeachersUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SendMessageToTeachersUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static SendMessageToTeachersUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new SendMessageToTeachersUseCase_Factory(childcareDAOProvider);
  }

  /**
   * The use case constructor receives the DAO unchanged.
   */
  public static SendMessageToTeachersUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SendMessageToTeachersUseCase(childcareDAO);
  }
}
