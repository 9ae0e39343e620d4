/*
 * Builds ChildcarePostDocumentMessageOnTimelineModel instances for the Dagger graph from six
 * providers: a saved-state handle, the application context, the childcare and room lookup use
 * cases, the document-posting use case and the screen's navigation object. create stores the
 * providers, and each get call pulls one value from every provider and hands them to newInstance,
 * which runs the model's constructor. The argument order in get and newInstance must match the
 * constructor's parameter order, so adding or reordering a model dependency means changing the
 * fields, constructor, create, get and newInstance together.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.posts.PostDocumentMessageOnTimelineUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcarePostDocumentMessageOnTimelineModel_Factory implements Factory<ChildcarePostDocumentMessageOnTimelineModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<PostDocumentMessageOnTimelineUseCase> postMessageProvider;

  private final Provider<ScreenChildcarePostDocumentMessageOnTimelineNav> navProvider;

  /**
   * Private, so instances come only from create; it only keeps the providers and resolves nothing,
   * so no dependency is fetched until get runs.
   */
  private ChildcarePostDocumentMessageOnTimelineModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostDocumentMessageOnTimelineUseCase> postMessageProvider,
      Provider<ScreenChildcarePostDocumentMessageOnTimelineNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.postMessageProvider = postMessageProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcarePostDocumentMessageOnTimelineModel get() {
    // Every call asks each provider once, in constructor order, and builds a fresh model, so two
    // calls never return the same model object; whether the dependencies themselves are shared
    // depends on how each provider is bound.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcaresProvider.get(), getRoomsProvider.get(), postMessageProvider.get(), navProvider.get());
  }

  public static ChildcarePostDocumentMessageOnTimelineModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<PostDocumentMessageOnTimelineUseCase> postMessageProvider,
      Provider<ScreenChildcarePostDocumentMessageOnTimelineNav> navProvider) {
    return new ChildcarePostDocumentMessageOnTimelineModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcaresProvider, getRoomsProvider, postMessageProvider, navProvider);
  }

  public static ChildcarePostDocumentMessageOnTimelineModel newInstance(
      SavedStateHandle savedStateHandle, Context applicationContext,
      GetChildcaresUseCase getChildcares, GetRoomsUseCase getRooms,
      PostDocumentMessageOnTimelineUseCase postMessage,
      ScreenChildcarePostDocumentMessageOnTimelineNav nav) {
    return new ChildcarePostDocumentMessageOnTimelineModel(savedStateHandle, applicationContext, getChildcares, getRooms, postMessage, nav);
  }
}
