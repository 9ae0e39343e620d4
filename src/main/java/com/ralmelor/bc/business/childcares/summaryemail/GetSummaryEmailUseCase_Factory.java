/*
 * Builds GetSummaryEmailUseCase objects for Dagger: create stores a provider of the childcare DAO,
 * and each get call pulls a DAO from it and passes it through newInstance to the use case
 * constructor.
 */
package com.ralmelor.bc.business.childcares.summaryemail;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetSummaryEmailUseCase_Factory implements Factory<GetSummaryEmailUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetSummaryEmailUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetSummaryEmailUseCase get() {
    // The provider is asked again on every call, so each get returns a new use case.
    return newInstance(childcareDAOProvider.get());
  }

  public static GetSummaryEmailUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetSummaryEmailUseCase_Factory(childcareDAOProvider);
  }

  public static GetSummaryEmailUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetSummaryEmailUseCase(childcareDAO);
  }
}
