/*
 * Supplies SendMessageToClassesUseCase objects to Dagger through its Factory interface. get pulls
 * an IChildcareDAO from the stored provider and hands it to newInstance, so one factory can
 * produce many use cases.
 */
package com.ralmelor.bc.business.childcares.posts;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendMessageToClassesUseCase_Factory implements Factory<SendMessageToClassesUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SendMessageToClassesUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SendMessageToClassesUseCase get() {
    // The provider is asked again on every call, so a new use case is created each time.
    return newInstance(childcareDAOProvider.get());
  }

  public static SendMessageToClassesUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new SendMessageToClassesUseCase_Factory(childcareDAOProvider);
  }

  /**
   * The static form takes the DAO itself, for use outside a provider chain.
   */
  public static SendMessageToClassesUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SendMessageToClassesUseCase(childcareDAO);
  }
}
