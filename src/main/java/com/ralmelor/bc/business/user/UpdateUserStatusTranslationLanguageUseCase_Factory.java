/*
 * Produces UpdateUserStatusTranslationLanguageUseCase instances for Dagger: create keeps an
 * IUserDAO provider, and each get resolves a DAO from it and builds a fresh use case through
 * newInstance.
 */
package com.ralmelor.bc.business.user;

import com.ralmelor.bc.dao.users.IUserDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateUserStatusTranslationLanguageUseCase_Factory implements Factory<UpdateUserStatusTranslationLanguageUseCase> {
  private final Provider<IUserDAO> userDAOProvider;

  private UpdateUserStatusTranslationLanguageUseCase_Factory(Provider<IUserDAO> userDAOProvider) {
    this.userDAOProvider = userDAOProvider;
  }

  @Override
  public UpdateUserStatusTranslationLanguageUseCase get() {
    // If create received null, this call throws a NullPointerException.
    return newInstance(userDAOProvider.get());
  }

  public static UpdateUserStatusTranslationLanguageUseCase_Factory create(
      Provider<IUserDAO> userDAOProvider) {
    return new UpdateUserStatusTranslationLanguageUseCase_Factory(userDAOProvider);
  }

  public static UpdateUserStatusTranslationLanguageUseCase newInstance(IUserDAO userDAO) {
    return new UpdateUserStatusTranslationLanguageUseCase(userDAO);
  }
}
