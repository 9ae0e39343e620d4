/*
 * Supplies PostTextMessageOnTimelineUseCase objects to Dagger through its Factory interface. The
 * factory is built by create around an IChildcareDAO provider, and get resolves that provider on
 * each call before delegating construction to newInstance.
 */
package com.ralmelor.bc.business.childcares.posts;

import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostTextMessageOnTimelineUseCase_Factory implements Factory<PostTextMessageOnTimelineUseCase> {
  private final Provider<IChildcareDAO> childcareDAOProvider;

  /**
   * The constructor is private, so create is the only way to obtain this factory.
   */
  private PostTextMessageOnTimelineUseCase_Factory(Provider<IChildcareDAO> childcareDAOProvider) {
    this.childcareDAOProvider = childcareDAOProvider;
  }

  @Override
  public PostTextMessageOnTimelineUseCase get() {
    return newInstance(childcareDAOProvider.get());
  }

  public static PostTextMessageOnTimelineUseCase_Factory create(
      Provider<IChildcareDAO> childcareDAOProvider) {
    return new PostTextMessageOnTimelineUseCase_Factory(childcareDAOProvider);
  }

  /**
   * Builds the use case directly from a DAO that is already resolved, skipping the provider.
   */
  public static PostTextMessageOnTimelineUseCase newInstance(IChildcareDAO childcareDAO) {
    return new PostTextMessageOnTimelineUseCase(childcareDAO);
  }
}
