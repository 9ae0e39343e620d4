/*
 * Turns a childcare DAO provider into GetChildcareSettingsUseCase instances: get asks the provider
 * for a DAO each time and constructs a new use case around it via newInstance.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChildcareSettingsUseCase_Factory implements Factory<GetChildcareSettingsUseCase> {
  // Held instead of a DAO so the dependency is resolved lazily, at each get call, not when the
  // factory is built.
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetChildcareSettingsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetChildcareSettingsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static GetChildcareSettingsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetChildcareSettingsUseCase_Factory(childcareDAOProvider);
  }

  public static GetChildcareSettingsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetChildcareSettingsUseCase(childcareDAO);
  }
}
