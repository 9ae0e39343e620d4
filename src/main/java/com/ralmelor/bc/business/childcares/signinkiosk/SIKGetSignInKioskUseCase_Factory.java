/*
 * Builds SIKGetSignInKioskUseCase instances by asking the stored childcare DAO provider for a DAO
 * on each get and handing it to newInstance, which calls the use case constructor.
 */
package com.ralmelor.bc.business.childcares.signinkiosk;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Silences unchecked and raw-type warnings for this class only; behaviour is unaffected.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SIKGetSignInKioskUseCase_Factory implements Factory<SIKGetSignInKioskUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SIKGetSignInKioskUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SIKGetSignInKioskUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static SIKGetSignInKioskUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new SIKGetSignInKioskUseCase_Factory(childcareDAOProvider);
  }

  public static SIKGetSignInKioskUseCase newInstance(IChildcareDAO childcareDAO) {
    return new SIKGetSignInKioskUseCase(childcareDAO);
  }
}
