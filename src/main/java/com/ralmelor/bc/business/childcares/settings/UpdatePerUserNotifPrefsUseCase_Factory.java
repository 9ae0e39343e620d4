/*
 * Supplies UpdatePerUserNotifPrefsUseCase objects: the factory holds a childcare DAO provider, get
 * fetches a DAO from it per request, and newInstance wraps that DAO in a new use case.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdatePerUserNotifPrefsUseCase_Factory implements Factory<UpdatePerUserNotifPrefsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private UpdatePerUserNotifPrefsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public UpdatePerUserNotifPrefsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static UpdatePerUserNotifPrefsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new UpdatePerUserNotifPrefsUseCase_Factory(childcareDAOProvider);
  }

  // Usable without a factory, for example when the caller already has an IChildcareDAO in hand.
  public static UpdatePerUserNotifPrefsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new UpdatePerUserNotifPrefsUseCase(childcareDAO);
  }
}
