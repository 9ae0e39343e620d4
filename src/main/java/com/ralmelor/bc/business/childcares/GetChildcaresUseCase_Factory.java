/*
 * Supplies GetChildcaresUseCase objects to Dagger. The use case needs two DAOs, childcare and
 * user, and each comes from its own provider resolved on every get call.
 */
package com.ralmelor.bc.business.childcares;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;
import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChildcaresUseCase_Factory implements Factory<GetChildcaresUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private final Provider<IUserDAO> userDAOProvider;

  private GetChildcaresUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider,
      Provider<IUserDAO> userDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public GetChildcaresUseCase get() {
    // Both providers are called in this order and their results are passed positionally. The
    // childcare DAO comes first and the user DAO second, matching the use case constructor.
    return newInstance(childcareDAOProvider.get(), userDAOProvider.get());
  }

  // The argument order here must match the constructor's. Swapping the two providers would not
  // compile, because their types differ.
  public static GetChildcaresUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider, Provider<IUserDAO> userDAOProvider) {
    return new GetChildcaresUseCase_Factory(childcareDAOProvider, userDAOProvider);
  }

  // Builds the use case from two DAOs that are already resolved, in the same order as get.
  public static GetChildcaresUseCase newInstance(IChildcareDAO childcareDAO, IUserDAO userDAO) {
    return new GetChildcaresUseCase(childcareDAO, userDAO);
  }
}
