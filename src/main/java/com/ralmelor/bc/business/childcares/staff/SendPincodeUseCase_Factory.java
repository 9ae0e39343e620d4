/*
 * Supplies SendPincodeUseCase instances from one IChildcareDAO provider, resolving it on each get
 * call and building through newInstance.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SendPincodeUseCase_Factory implements Factory<SendPincodeUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SendPincodeUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SendPincodeUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  /**
   * The private constructor makes this the entry point. The provider is stored without a check, so
   * a null one throws only when get runs.
   */
  public static SendPincodeUseCase_Factory create(Provider<IChildcareDAO> childcareDAOProvider) {
    return new SendPincodeUseCase_Factory(childcareDAOProvider);
  }

  public static SendPincodeUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SendPincodeUseCase(childcareDAO);
  }
}
