/*
 * Builds ChildcarePostDocumentMessageOnTimelineModel objects for Dagger by keeping one Provider
 * for each of the five constructor arguments. The static create wraps these providers in a
 * factory. Each get resolves the providers and hands the values to the static newInstance, which
 * calls the constructor. Nothing is cached, so every get constructs a new model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.posts.PostDocumentMessageOnTimelineUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcarePostDocumentMessageOnTimelineModel_Factory implements Factory<ChildcarePostDocumentMessageOnTimelineModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<PostDocumentMessageOnTimelineUseCase> postMessageProvider;

  public ChildcarePostDocumentMessageOnTimelineModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostDocumentMessageOnTimelineUseCase> postMessageProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.postMessageProvider = postMessageProvider;
  }

  @Override
  public ChildcarePostDocumentMessageOnTimelineModel get() {
    // Every call asks each provider for a value in constructor order: saved state handle, context,
    // childcares use case, rooms use case, then the post use case. Whether those values are shared
    // or fresh depends on how each provider is bound, not on this method.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getChildcaresProvider.get(), getRoomsProvider.get(), postMessageProvider.get());
  }

  /**
   * The providers are stored without null checks, so a null provider is only noticed when get
   * first calls it and throws a NullPointerException.
   */
  public static ChildcarePostDocumentMessageOnTimelineModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostDocumentMessageOnTimelineUseCase> postMessageProvider) {
    return new ChildcarePostDocumentMessageOnTimelineModel_Factory(savedStateHandleProvider, contextProvider, getChildcaresProvider, getRoomsProvider, postMessageProvider);
  }

  /**
   * Bypasses the providers and passes already-resolved values straight to the constructor by
   * position, so any change to the model's constructor parameters must also be made here and in
   * get.
   */
  public static ChildcarePostDocumentMessageOnTimelineModel newInstance(
      SavedStateHandle savedStateHandle, Context context, GetChildcaresUseCase getChildcaresUseCase,
      GetRoomsUseCase getRoomsUseCase,
      PostDocumentMessageOnTimelineUseCase postDocumentMessageOnTimelineUseCase) {
    return new ChildcarePostDocumentMessageOnTimelineModel(savedStateHandle, context, getChildcaresUseCase, getRoomsUseCase, postDocumentMessageOnTimelineUseCase);
  }
}
