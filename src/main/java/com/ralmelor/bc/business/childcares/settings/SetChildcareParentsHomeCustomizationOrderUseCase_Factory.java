/*
 * Supplies SetChildcareParentsHomeCustomizationOrderUseCase instances to Dagger: create stores a
 * childcare DAO provider, get draws a DAO from it at request time, and newInstance performs the
 * actual construction, so both paths build the use case the same way.
 */
package com.ralmelor.bc.business.childcares.settings;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetChildcareParentsHomeCustomizationOrderUseCase_Factory implements Factory<SetChildcareParentsHomeCustomizationOrderUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private SetChildcareParentsHomeCustomizationOrderUseCase_Factory(
      Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public SetChildcareParentsHomeCustomizationOrderUseCase get() {
    // Two get calls yield two distinct use case objects, since newInstance always calls the
    // constructor.
    return newInstance(childcareDAOProvider.get());
  }

  public static SetChildcareParentsHomeCustomizationOrderUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new SetChildcareParentsHomeCustomizationOrderUseCase_Factory(childcareDAOProvider);
  }

  public static SetChildcareParentsHomeCustomizationOrderUseCase newInstance(
      IChildcareDAO childcareDAO) {
    return new SetChildcareParentsHomeCustomizationOrderUseCase(childcareDAO);
  }
}
