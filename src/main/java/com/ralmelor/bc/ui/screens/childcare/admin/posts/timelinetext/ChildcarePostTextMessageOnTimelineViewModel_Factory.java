/*
 * Builds ChildcarePostTextMessageOnTimelineViewModel objects for Dagger by holding a Provider for
 * each of the five constructor arguments. The static create bundles these providers into a
 * factory. On each get the providers are resolved and their values go to the static newInstance,
 * which invokes the constructor. No result is kept, so every get returns a newly constructed view
 * model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.posts.PostTextMessageOnTimelineUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcarePostTextMessageOnTimelineViewModel_Factory implements Factory<ChildcarePostTextMessageOnTimelineViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<PostTextMessageOnTimelineUseCase> postMessageProvider;

  public ChildcarePostTextMessageOnTimelineViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostTextMessageOnTimelineUseCase> postMessageProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.postMessageProvider = postMessageProvider;
  }

  @Override
  public ChildcarePostTextMessageOnTimelineViewModel get() {
    // The providers are called once per get, in constructor order: saved state handle, context,
    // childcares use case, rooms use case, then the text post use case. Each provider's binding
    // decides whether it returns a shared or a fresh object.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getChildcaresProvider.get(), getRoomsProvider.get(), postMessageProvider.get());
  }

  /**
   * The provider arguments are not null-checked here, so a null provider only throws a
   * NullPointerException once get calls it.
   */
  public static ChildcarePostTextMessageOnTimelineViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostTextMessageOnTimelineUseCase> postMessageProvider) {
    return new ChildcarePostTextMessageOnTimelineViewModel_Factory(savedStateHandleProvider, contextProvider, getChildcaresProvider, getRoomsProvider, postMessageProvider);
  }

  /**
   * Takes resolved values and passes them positionally to the view model constructor, so
   * constructor signature changes must be mirrored here and in get.
   */
  public static ChildcarePostTextMessageOnTimelineViewModel newInstance(
      SavedStateHandle savedStateHandle, Context context, GetChildcaresUseCase getChildcaresUseCase,
      GetRoomsUseCase getRoomsUseCase,
      PostTextMessageOnTimelineUseCase postTextMessageOnTimelineUseCase) {
    return new ChildcarePostTextMessageOnTimelineViewModel(savedStateHandle, context, getChildcaresUseCase, getRoomsUseCase, postTextMessageOnTimelineUseCase);
  }
}
