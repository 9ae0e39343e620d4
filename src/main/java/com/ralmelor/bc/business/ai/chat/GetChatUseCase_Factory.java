/*
 * Supplies GetChatUseCase objects to Dagger. It defers obtaining the AiDAO until get is called and
 * then builds a new use case with it.
 */
package com.ralmelor.bc.business.ai.chat;

import com.ralmelor.bc.dao.ai.AiDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetChatUseCase_Factory implements Factory<GetChatUseCase> {
  private final Provider<AiDAO> aiDAOProvider;

  private GetChatUseCase_Factory(Provider<AiDAO> aiDAOProvider) {
    this.aiDAOProvider = aiDAOProvider;
  }

  @Override
  public GetChatUseCase get() {
    return newInstance(aiDAOProvider.get());
  }

  public static GetChatUseCase_Factory create(Provider<AiDAO> aiDAOProvider) {
    return new GetChatUseCase_Factory(aiDAOProvider);
  }

  // Shared by get and by direct callers, so both construction paths create the use case the same
  // way.
  public static GetChatUseCase newInstance(AiDAO aiDAO) {
    return new GetChatUseCase(aiDAO);
  }
}
