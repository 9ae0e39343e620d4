/*
 * Builds AiDAO instances for Dagger from two providers, one for the HTTP repository and one for
 * the local repository. create stores the providers, and each get call asks both providers for a
 * value and passes them to newInstance, which calls the AiDAO constructor. newInstance can also be
 * used directly when both repositories are already at hand.
 */
package com.ralmelor.bc.dao.ai;

import com.ralmelor.bc.repository.ai.AIHTTPRepository;
import com.ralmelor.bc.repository.ai.AILocalRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AiDAO_Factory implements Factory<AiDAO> {
  private final Provider<AIHTTPRepository> httpRepositoryProvider;

  private final Provider<AILocalRepository> localRepositoryProvider;

  private AiDAO_Factory(
      Provider<AIHTTPRepository> httpRepositoryProvider,
      Provider<AILocalRepository> localRepositoryProvider) {
    this.httpRepositoryProvider = httpRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public AiDAO get() {
    return newInstance(httpRepositoryProvider.get(), localRepositoryProvider.get());
  }

  public static AiDAO_Factory create(
      Provider<AIHTTPRepository> httpRepositoryProvider,
      Provider<AILocalRepository> localRepositoryProvider) {
    return new AiDAO_Factory(httpRepositoryProvider, localRepositoryProvider);
  }

  public static AiDAO newInstance(AIHTTPRepository httpRepository,
      AILocalRepository localRepository) {
    return new AiDAO(httpRepository, localRepository);
  }
}
