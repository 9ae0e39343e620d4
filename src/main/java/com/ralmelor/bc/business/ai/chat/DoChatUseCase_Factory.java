/*
 * Supplies DoChatUseCase objects to Dagger. It holds an AiDAO provider and creates a new use case
 * around the provider's current DAO on every get call.
 */
package com.ralmelor.bc.business.ai.chat;

import com.ralmelor.bc.dao.ai.AiDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DoChatUseCase_Factory implements Factory<DoChatUseCase> {
  private final Provider<AiDAO> aiDAOProvider;

  private DoChatUseCase_Factory(Provider<AiDAO> aiDAOProvider) {
    this.aiDAOProvider = aiDAOProvider;
  }

  @Override
  public DoChatUseCase get() {
    // The provider is queried again on every call, so no DAO is cached inside this factory.
    return newInstance(aiDAOProvider.get());
  }

  public static DoChatUseCase_Factory create(Provider<AiDAO> aiDAOProvider) {
    return new DoChatUseCase_Factory(aiDAOProvider);
  }

  public static DoChatUseCase newInstance(AiDAO aiDAO) {
    return new DoChatUseCase(aiDAO);
  }
}
