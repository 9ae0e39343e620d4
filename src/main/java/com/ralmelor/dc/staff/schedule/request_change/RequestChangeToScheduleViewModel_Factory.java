/*
 * Builds RequestChangeToScheduleViewModel from a SavedStateHandle. Unlike the no-argument
 * factories, each create call wraps the given provider in a new factory, and each get asks that
 * provider for a handle before constructing the view model.
 */
package com.ralmelor.dc.staff.schedule.request_change;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RequestChangeToScheduleViewModel_Factory implements Factory<RequestChangeToScheduleViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private RequestChangeToScheduleViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RequestChangeToScheduleViewModel get() {
    // The handle is fetched when get runs, not when create runs, so each view model receives
    // whatever the provider supplies at that moment.
    return newInstance(savedStateHandleProvider.get());
  }

  public static RequestChangeToScheduleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RequestChangeToScheduleViewModel_Factory(savedStateHandleProvider);
  }

  public static RequestChangeToScheduleViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new RequestChangeToScheduleViewModel(savedStateHandle);
  }
}
