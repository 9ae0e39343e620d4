/*
 * Supplies SendTestMessageUseCase objects to Dagger through its Factory interface. It keeps an
 * IChildcareDAO provider from create and, on each get, resolves it and constructs the use case by
 * way of newInstance.
 */
package com.ralmelor.bc.business.childcares.posts;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendTestMessageUseCase_Factory implements Factory<SendTestMessageUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SendTestMessageUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SendTestMessageUseCase get() {
    // A new use case is made per call, while DAO reuse depends on the provider's own binding.
    return newInstance(childcareDAOProvider.get());
  }

  public static SendTestMessageUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new SendTestMessageUseCase_Factory(childcareDAOProvider);
  }

  public static SendTestMessageUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SendTestMessageUseCase(childcareDAO);
  }
}
