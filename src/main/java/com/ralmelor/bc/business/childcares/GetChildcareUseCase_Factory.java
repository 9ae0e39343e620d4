/*
 * Supplies GetChildcareUseCase objects to Dagger. The IChildcareDAO is obtained from the stored
 * provider each time get runs, and a new use case is built around it.
 */
package com.ralmelor.bc.business.childcares;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChildcareUseCase_Factory implements Factory<GetChildcareUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetChildcareUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetChildcareUseCase get() {
    // A fresh use case is created per call, while the DAO's lifetime is set by the provider's
    // scope.
    return newInstance(childcareDAOProvider.get());
  }

  public static GetChildcareUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetChildcareUseCase_Factory(childcareDAOProvider);
  }

  // Direct construction path for callers that already have an IChildcareDAO.
  public static GetChildcareUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetChildcareUseCase(childcareDAO);
  }
}
