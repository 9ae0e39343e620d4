/*
 * Builds AskOnlinePaymentEnrollmentUseCase objects for Dagger: create wraps a provider of the
 * childcare DAO, and each get pulls a DAO from it and hands it to newInstance, which constructs a
 * fresh use case.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AskOnlinePaymentEnrollmentUseCase_Factory implements Factory<AskOnlinePaymentEnrollmentUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private AskOnlinePaymentEnrollmentUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public AskOnlinePaymentEnrollmentUseCase get() {
    // Every call constructs a new use case; whether the DAO is shared depends on the provider
    // passed to create.
    return newInstance(childcareDAOProvider.get());
  }

  public static AskOnlinePaymentEnrollmentUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new AskOnlinePaymentEnrollmentUseCase_Factory(childcareDAOProvider);
  }

  public static AskOnlinePaymentEnrollmentUseCase newInstance(IChildcareDAO childcareDAO) {
    return new AskOnlinePaymentEnrollmentUseCase(childcareDAO);
  }
}
