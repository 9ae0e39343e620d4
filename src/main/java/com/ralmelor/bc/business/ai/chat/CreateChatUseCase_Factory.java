/*
 * Supplies CreateChatUseCase objects to Dagger. The AiDAO dependency is held as a provider and is
 * resolved only when get runs, not when the factory is made.
 */
package com.ralmelor.bc.business.ai.chat;

import com.ralmelor.bc.dao.ai.AiDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreateChatUseCase_Factory implements Factory<CreateChatUseCase> {
  private final Provider<AiDAO> aiDAOProvider;

  private CreateChatUseCase_Factory(Provider<AiDAO> aiDAOProvider) {
    this.aiDAOProvider = aiDAOProvider;
  }

  @Override
  public CreateChatUseCase get() {
    return newInstance(aiDAOProvider.get());
  }

  // The constructor is private, so this is the only way to obtain the factory outside the class.
  public static CreateChatUseCase_Factory create(Provider<AiDAO> aiDAOProvider) {
    return new CreateChatUseCase_Factory(aiDAOProvider);
  }

  public static CreateChatUseCase newInstance(AiDAO aiDAO) {
    return new CreateChatUseCase(aiDAO);
  }
}
