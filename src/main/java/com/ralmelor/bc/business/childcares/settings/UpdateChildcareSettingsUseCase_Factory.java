/*
 * Creates UpdateChildcareSettingsUseCase instances for Dagger by resolving a childcare DAO from
 * the held provider on each get and constructing a new use case around it in newInstance.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateChildcareSettingsUseCase_Factory implements Factory<UpdateChildcareSettingsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private UpdateChildcareSettingsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public UpdateChildcareSettingsUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  // The only public way to obtain this factory, because the constructor is private; callers pass
  // the provider that get will consult later.
  public static UpdateChildcareSettingsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new UpdateChildcareSettingsUseCase_Factory(childcareDAOProvider);
  }

  public static UpdateChildcareSettingsUseCase newInstance(IChildcareDAO childcareDAO) {
    return new UpdateChildcareSettingsUseCase(childcareDAO);
  }
}
