/*
 * Builds ChildcareSendMessageViewModel instances from nine providers: state, context, childcare
 * and room lookups, three send use cases, navigation and user privileges. create captures the
 * providers, and get resolves each one at call time. It passes the values to newInstance, the only
 * call site of the ViewModel constructor. Since only providers are stored, every get repeats all
 * nine lookups.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.posts.SendMessageToClassesUseCase;
import com.ralmelor.bc.business.childcares.posts.SendMessageToTeachersUseCase;
import com.ralmelor.bc.business.childcares.posts.SendTestMessageUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareSendMessageViewModel_Factory implements Factory<ChildcareSendMessageViewModel> {
  /**
   * The provider fields are final and assigned once; none is invoked until get, so building the
   * factory triggers no dependency creation.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetChildcaresUseCase> getChildcaresProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<SendTestMessageUseCase> doSendTestProvider;

  private final Provider<SendMessageToTeachersUseCase> doSendToTeachersProvider;

  /**
   * Holds the SendMessageToClassesUseCase provider under the name doSendToParentsProvider. get
   * passes its value as the seventh argument, the slot named doSendToParentsUseCase in
   * newInstance.
   */
  private final Provider<SendMessageToClassesUseCase> doSendToParentsProvider;

  private final Provider<ScreenChildcareSendMessageNav> navProvider;

  private final Provider<GetUserPrivilegesUseCase> privilegesProvider;

  /**
   * Private constructor; instances come only from create, which passes the providers through
   * unchanged and unchecked.
   */
  private ChildcareSendMessageViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<SendTestMessageUseCase> doSendTestProvider,
      Provider<SendMessageToTeachersUseCase> doSendToTeachersProvider,
      Provider<SendMessageToClassesUseCase> doSendToParentsProvider,
      Provider<ScreenChildcareSendMessageNav> navProvider,
      Provider<GetUserPrivilegesUseCase> privilegesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getChildcaresProvider = getChildcaresProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.doSendTestProvider = doSendTestProvider;
    this.doSendToTeachersProvider = doSendToTeachersProvider;
    this.doSendToParentsProvider = doSendToParentsProvider;
    this.navProvider = navProvider;
    this.privilegesProvider = privilegesProvider;
  }

  @Override
  public ChildcareSendMessageViewModel get() {
    // Values go to newInstance by position, with nav eighth and privileges ninth; keep this order
    // in step with the constructor. Each provider is queried once per call, left to right, and an
    // exception from any of them stops construction before the ViewModel exists.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getChildcaresProvider.get(), getRoomsProvider.get(), doSendTestProvider.get(), doSendToTeachersProvider.get(), doSendToParentsProvider.get(), navProvider.get(), privilegesProvider.get());
  }

  /**
   * Static entry point for wiring. A null provider is accepted here and only fails, with a
   * NullPointerException, when get later calls it.
   */
  public static ChildcareSendMessageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetChildcaresUseCase> getChildcaresProvider,
      Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<SendTestMessageUseCase> doSendTestProvider,
      Provider<SendMessageToTeachersUseCase> doSendToTeachersProvider,
      Provider<SendMessageToClassesUseCase> doSendToParentsProvider,
      Provider<ScreenChildcareSendMessageNav> navProvider,
      Provider<GetUserPrivilegesUseCase> privilegesProvider) {
    return new ChildcareSendMessageViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getChildcaresProvider, getRoomsProvider, doSendTestProvider, doSendToTeachersProvider, doSendToParentsProvider, navProvider, privilegesProvider);
  }

  /**
   * Takes already-resolved values and calls the constructor with them in the same order, so get
   * and any direct caller build the ViewModel identically.
   */
  public static ChildcareSendMessageViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetChildcaresUseCase getChildcaresUseCase,
      GetRoomsUseCase getRoomsUseCase, SendTestMessageUseCase doSendTestUseCase,
      SendMessageToTeachersUseCase doSendToTeachersUseCase,
      SendMessageToClassesUseCase doSendToParentsUseCase, ScreenChildcareSendMessageNav nav,
      GetUserPrivilegesUseCase privilegesUseCase) {
    return new ChildcareSendMessageViewModel(savedStateHandle, applicationContext, getChildcaresUseCase, getRoomsUseCase, doSendTestUseCase, doSendToTeachersUseCase, doSendToParentsUseCase, nav, privilegesUseCase);
  }
}
