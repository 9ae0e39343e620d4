/*
 * Supplies GetChatLstUseCase objects to Dagger. The factory stores only an AiDAO provider, and get
 * passes that provider's result to newInstance.
 */
package com.ralmelor.bc.business.ai.chat;

import com.ralmelor.bc.dao.ai.AiDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChatLstUseCase_Factory implements Factory<GetChatLstUseCase> {
  private final Provider<AiDAO> aiDAOProvider;

  private GetChatLstUseCase_Factory(Provider<AiDAO> aiDAOProvider) {
    this.aiDAOProvider = aiDAOProvider;
  }

  @Override
  public GetChatLstUseCase get() {
    return newInstance(aiDAOProvider.get());
  }

  public static GetChatLstUseCase_Factory create(Provider<AiDAO> aiDAOProvider) {
    // Wraps the given provider without calling it. No DAO is created until get is first invoked.
    return new GetChatLstUseCase_Factory(aiDAOProvider);
  }

  public static GetChatLstUseCase newInstance(AiDAO aiDAO) {
    return new GetChatLstUseCase(aiDAO);
  }
}
