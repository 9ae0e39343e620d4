/*
 * Supplies DeleteChatUseCase objects to Dagger from a stored AiDAO provider. Each use case
 * receives whatever DAO the provider returns at that moment.
 */
package com.ralmelor.bc.business.ai.chat;

import com.ralmelor.bc.dao.ai.AiDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeleteChatUseCase_Factory implements Factory<DeleteChatUseCase> {
  private final Provider<AiDAO> aiDAOProvider;

  private DeleteChatUseCase_Factory(Provider<AiDAO> aiDAOProvider) {
    this.aiDAOProvider = aiDAOProvider;
  }

  @Override
  public DeleteChatUseCase get() {
    return newInstance(aiDAOProvider.get());
  }

  public static DeleteChatUseCase_Factory create(Provider<AiDAO> aiDAOProvider) {
    return new DeleteChatUseCase_Factory(aiDAOProvider);
  }

  // Lets a caller that already has an AiDAO build the use case directly, without going through a
  // provider.
  public static DeleteChatUseCase newInstance(AiDAO aiDAO) {
    return new DeleteChatUseCase(aiDAO);
  }
}
