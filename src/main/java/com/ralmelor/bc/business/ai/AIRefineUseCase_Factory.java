/*
 * Supplies AIRefineUseCase objects to Dagger. It keeps only a provider of AiDAO and asks it for a
 * DAO each time a use case is requested.
 */
package com.ralmelor.bc.business.ai;

import com.ralmelor.bc.dao.ai.AiDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AIRefineUseCase_Factory implements Factory<AIRefineUseCase> {
  private final Provider<AiDAO> aiDAOProvider;

  private AIRefineUseCase_Factory(Provider<AiDAO> aiDAOProvider) {
    this.aiDAOProvider = aiDAOProvider;
  }

  @Override
  public AIRefineUseCase get() {
    // Each call builds a new use case. Whether the DAO is new or shared depends on how the
    // provider is scoped.
    return newInstance(aiDAOProvider.get());
  }

  public static AIRefineUseCase_Factory create(Provider<AiDAO> aiDAOProvider) {
    return new AIRefineUseCase_Factory(aiDAOProvider);
  }

  public static AIRefineUseCase newInstance(AiDAO aiDAO) {
    return new AIRefineUseCase(aiDAO);
  }
}
