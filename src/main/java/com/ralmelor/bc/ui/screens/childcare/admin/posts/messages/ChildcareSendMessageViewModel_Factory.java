/*
 * Builds ChildcareSendMessageViewModel instances from seven providers: SavedStateHandle, Context,
 * use cases that load childcares and rooms, and three that send a test message, a message to
 * teachers and a message to classes. The constructor or create captures the providers once. get
 * resolves them all on each call and passes them to newInstance, which invokes the view model
 * constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.messages;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.posts.SendMessageToClassesUseCase;
import com.ralmelor.bc.business.childcares.posts.SendMessageToTeachersUseCase;
import com.ralmelor.bc.business.childcares.posts.SendTestMessageUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareSendMessageViewModel_Factory implements Factory<ChildcareSendMessageViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<SendTestMessageUseCase> doSendTestProvider;

  private final Provider<SendMessageToTeachersUseCase> doSendToTeachersProvider;

  /**
   * Named doSendToParents but typed SendMessageToClassesUseCase. It is passed as the view model's
   * last argument.
   */
  private final Provider<SendMessageToClassesUseCase> doSendToParentsProvider;

  public ChildcareSendMessageViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<SendTestMessageUseCase> doSendTestProvider,
      Provider<SendMessageToTeachersUseCase> doSendToTeachersProvider,
      Provider<SendMessageToClassesUseCase> doSendToParentsProvider) {
    // Only stores the providers; none of them is called until get runs.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.doSendTestProvider = doSendTestProvider;
    this.doSendToTeachersProvider = doSendToTeachersProvider;
    this.doSendToParentsProvider = doSendToParentsProvider;
  }

  @Override
  public ChildcareSendMessageViewModel get() {
    // Every call resolves all seven providers in constructor order and returns a separate view
    // model. If one provider throws, the later ones are not asked.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getChildcaresProvider.get(), getRoomsProvider.get(), doSendTestProvider.get(), doSendToTeachersProvider.get(), doSendToParentsProvider.get());
  }

  /**
   * Returns a fresh factory wrapping the given providers, with the same effect as calling the
   * constructor.
   */
  public static ChildcareSendMessageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<SendTestMessageUseCase> doSendTestProvider,
      Provider<SendMessageToTeachersUseCase> doSendToTeachersProvider,
      Provider<SendMessageToClassesUseCase> doSendToParentsProvider) {
    return new ChildcareSendMessageViewModel_Factory(savedStateHandleProvider, contextProvider, getChildcaresProvider, getRoomsProvider, doSendTestProvider, doSendToTeachersProvider, doSendToParentsProvider);
  }

  /**
   * Forwards already resolved dependencies in the same order that get uses. Keep both in line with
   * the view model constructor when its parameters change.
   */
  public static ChildcareSendMessageViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetChildcaresUseCase getChildcaresUseCase,
      GetRoomsUseCase getRoomsUseCase, SendTestMessageUseCase doSendTest,
      SendMessageToTeachersUseCase doSendToTeachers,
      SendMessageToClassesUseCase doSendToParents) {
    return new ChildcareSendMessageViewModel(savedStateHandle, context, getChildcaresUseCase, getRoomsUseCase, doSendTest, doSendToTeachers, doSendToParents);
  }
}
