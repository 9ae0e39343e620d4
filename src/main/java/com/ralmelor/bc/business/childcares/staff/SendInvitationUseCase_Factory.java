/*
 * Supplies SendInvitationUseCase instances whose single dependency, an IChildcareDAO, comes from
 * the provider stored by create.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendInvitationUseCase_Factory implements Factory<SendInvitationUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SendInvitationUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SendInvitationUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static SendInvitationUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new SendInvitationUseCase_Factory(childcareDAOProvider);
  }

  public static SendInvitationUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SendInvitationUseCase(childcareDAO);
  }
}
