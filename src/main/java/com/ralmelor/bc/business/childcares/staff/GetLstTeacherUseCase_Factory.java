/*
 * Supplies GetLstTeacherUseCase instances from one IChildcareDAO provider. get resolves the
 * provider and forwards the DAO to newInstance, which calls the constructor.
 */
package com.ralmelor.bc.business.childcares.staff;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetLstTeacherUseCase_Factory implements Factory<GetLstTeacherUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private GetLstTeacherUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public GetLstTeacherUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  /**
   * This is the only way to obtain the factory, since its constructor is private. The provider is
   * kept without a check, so a null one fails inside get.
   */
  public static GetLstTeacherUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new GetLstTeacherUseCase_Factory(childcareDAOProvider);
  }

  public static GetLstTeacherUseCase newInstance(IChildcareDAO childcareDAO) {
    return new GetLstTeacherUseCase(childcareDAO);
  }
}
