/*
 * Produces GetPerUserNotifPrefsUseCase objects on demand: the factory keeps only a DAO provider,
 * and each get resolves the DAO and constructs a new use case with it.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetPerUserNotifPrefsUseCase_Factory implements Factory<GetPerUserNotifPrefsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetPerUserNotifPrefsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  // No null check is made; a null provider given to create surfaces here as a
  // NullPointerException.
  @Override
  public GetPerUserNotifPrefsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetPerUserNotifPrefsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetPerUserNotifPrefsUseCase_Factory(childcareDAOProvider);
  }

  public static GetPerUserNotifPrefsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetPerUserNotifPrefsUseCase(childcareDAO);
  }
}
