/*
 * Builds ChildcarePostTextMessageOnTimelineViewModel instances from six providers: saved state,
 * application context, childcare and room lookups, the text-posting use case and the screen's
 * navigation object. create captures the providers, get resolves one value from each and passes
 * them to newInstance, and newInstance calls the view model's constructor. Because get,
 * newInstance and the constructor share one argument order, any change to the view model's
 * dependencies has to be mirrored in the fields, constructor, create, get and newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.posts.PostTextMessageOnTimelineUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcarePostTextMessageOnTimelineViewModel_Factory implements Factory<ChildcarePostTextMessageOnTimelineViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<PostTextMessageOnTimelineUseCase> postMessageProvider;

  private final Provider<ScreenChildcarePostTextMessageOnTimelineNav> navProvider;

  /**
   * Reachable only through create; it stores the providers without calling them, so no dependency
   * is resolved while the factory is built.
   */
  private ChildcarePostTextMessageOnTimelineViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostTextMessageOnTimelineUseCase> postMessageProvider,
      Provider<ScreenChildcarePostTextMessageOnTimelineNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.postMessageProvider = postMessageProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcarePostTextMessageOnTimelineViewModel get() {
    // Each call queries all six providers, in constructor order, and constructs a new view model,
    // so repeated calls never share a view model object; sharing of the dependencies depends on
    // each provider's binding.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcaresProvider.get(), getRoomsProvider.get(), postMessageProvider.get(), navProvider.get());
  }

  public static ChildcarePostTextMessageOnTimelineViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostTextMessageOnTimelineUseCase> postMessageProvider,
      Provider<ScreenChildcarePostTextMessageOnTimelineNav> navProvider) {
    return new ChildcarePostTextMessageOnTimelineViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcaresProvider, getRoomsProvider, postMessageProvider, navProvider);
  }

  public static ChildcarePostTextMessageOnTimelineViewModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetChildcaresUseCase getChildcares, GetRoomsUseCase getRooms,
      PostTextMessageOnTimelineUseCase postMessage,
      ScreenChildcarePostTextMessageOnTimelineNav nav) {
    return new ChildcarePostTextMessageOnTimelineViewModel(savedStateHandle, applicationContext, getChildcares, getRooms, postMessage, nav);
  }
}
