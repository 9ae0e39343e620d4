/*
 * Supplies GeneratePincodeUseCase objects to Dagger. It keeps an IChildcareDAO provider and
 * resolves it lazily, once per get call.
 */
package com.ralmelor.bc.business.childcares;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeneratePincodeUseCase_Factory implements Factory<GeneratePincodeUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GeneratePincodeUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GeneratePincodeUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  // Only stores the provider. Because the constructor is private, this method is the public way to
  // obtain the factory.
  public static GeneratePincodeUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GeneratePincodeUseCase_Factory(childcareDAOProvider);
  }

  // Builds the use case from a DAO that is already resolved. get also goes through this method.
  public static GeneratePincodeUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GeneratePincodeUseCase(childcareDAO);
  }
}
