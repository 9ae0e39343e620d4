/*
 * Supplies UpdateSummaryEmailUseCase instances to Dagger by pairing a stored IChildcareDAO
 * provider with the static newInstance wrapper around the constructor; create must run first
 * because the factory constructor is private.
 */
package com.ralmelor.bc.business.childcares.summaryemail;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateSummaryEmailUseCase_Factory implements Factory<UpdateSummaryEmailUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private UpdateSummaryEmailUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public UpdateSummaryEmailUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static UpdateSummaryEmailUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new UpdateSummaryEmailUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Lets callers that already hold a DAO build the use case directly, skipping the provider.
   */
  public static UpdateSummaryEmailUseCase newInstance(IChildcareDAO childcareDAO) {
    return new UpdateSummaryEmailUseCase(childcareDAO);
  }
}
