/*
 * Builds SetChildcareSecuritySettingsUseCase objects from two providers, one for the childcare DAO
 * and one for UpdateUserFromServerUseCase. create captures both, and each get resolves them and
 * passes them to newInstance, which constructs a new use case.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetChildcareSecuritySettingsUseCase_Factory implements Factory<SetChildcareSecuritySettingsUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  // Resolved separately from the DAO provider, so each may hand back a shared or a fresh object
  // independently of the other.
  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerUseCaseProvider;

  private SetChildcareSecuritySettingsUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerUseCaseProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerUseCaseProvider = updateUserFromServerUseCaseProvider;
  }

  @Override
  public SetChildcareSecuritySettingsUseCase get() {
    // Java evaluates arguments left to right, so the DAO is resolved before the update-user use
    // case on every call.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerUseCaseProvider.get());
  }

  public static SetChildcareSecuritySettingsUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerUseCaseProvider) {
    return new SetChildcareSecuritySettingsUseCase_Factory(childcareDAOProvider, updateUserFromServerUseCaseProvider);
  }

  public static SetChildcareSecuritySettingsUseCase newInstance(IChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new SetChildcareSecuritySettingsUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
