/*
 * Supplies GetChildcareSecuritySettingsUseCase instances through Dagger's Factory interface,
 * resolving the childcare DAO from the stored provider on each get and passing it to newInstance.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChildcareSecuritySettingsUseCase_Factory implements Factory<GetChildcareSecuritySettingsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  // Private, so create is the only route to a factory instance.
  private GetChildcareSecuritySettingsUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetChildcareSecuritySettingsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetChildcareSecuritySettingsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetChildcareSecuritySettingsUseCase_Factory(childcareDAOProvider);
  }

  // Lets callers build the use case directly from a DAO they already hold, skipping the provider.
  public static GetChildcareSecuritySettingsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetChildcareSecuritySettingsUseCase(childcareDAO);
  }
}
