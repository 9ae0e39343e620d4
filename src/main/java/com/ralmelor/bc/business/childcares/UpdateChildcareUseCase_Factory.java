/*
 * Supplies UpdateChildcareUseCase objects to Dagger. The use case depends on an IChildcareDAO and
 * on another use case, UpdateUserFromServerUseCase, and each is taken from its own stored
 * provider.
 */
package com.ralmelor.bc.business.childcares;

import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateChildcareUseCase_Factory implements Factory<UpdateChildcareUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  // Provider of another use case rather than a DAO. Each get call therefore also triggers
  // construction or lookup of that use case.
  private final Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider;

  private UpdateChildcareUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.updateUserFromServerProvider = updateUserFromServerProvider;
  }

  @Override
  public UpdateChildcareUseCase get() {
    // The childcare DAO is resolved first, then the user-refresh use case. Both are passed in that
    // order to newInstance.
    return newInstance(childcareDAOProvider.get(), updateUserFromServerProvider.get());
  }

  // Only stores the two providers. Nothing is resolved until get is called.
  public static UpdateChildcareUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider,
      Provider<UpdateUserFromServerUseCase> updateUserFromServerProvider) {
    return new UpdateChildcareUseCase_Factory(childcareDAOProvider, updateUserFromServerProvider);
  }

  // Lets callers pass already-built dependencies directly. The argument order matches the use case
  // constructor.
  public static UpdateChildcareUseCase newInstance(IChildcareDAO childcareDAO,
      UpdateUserFromServerUseCase updateUserFromServerUseCase) {
    return new UpdateChildcareUseCase(childcareDAO, updateUserFromServerUseCase);
  }
}
