/*
 * Supplies PostDocumentMessageOnTimelineUseCase objects to Dagger through its Factory interface,
 * holding one IChildcareDAO provider. create wraps the provider, and each get call takes a DAO
 * from it and passes it to newInstance, which runs the use case constructor.
 */
package com.ralmelor.bc.business.childcares.posts;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostDocumentMessageOnTimelineUseCase_Factory implements Factory<PostDocumentMessageOnTimelineUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  private PostDocumentMessageOnTimelineUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public PostDocumentMessageOnTimelineUseCase get() {
    // Every call builds a fresh use case; whether the DAO is shared between them is decided by the
    // provider, not here.
    return newInstance(childcareDAOProvider.get());
  }

  public static PostDocumentMessageOnTimelineUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new PostDocumentMessageOnTimelineUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Lets a caller that already holds a DAO build the use case without going through a provider.
   */
  public static PostDocumentMessageOnTimelineUseCase newInstance(IChildcareDAO childcareDAO) {
    return new PostDocumentMessageOnTimelineUseCase(childcareDAO);
  }
}
