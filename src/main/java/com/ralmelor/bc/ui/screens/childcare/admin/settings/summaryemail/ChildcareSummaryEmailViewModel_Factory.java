/*
 * Builds ChildcareSummaryEmailViewModel instances for the Dagger graph from five providers: a
 * SavedStateHandle, an application Context, a GetSummaryEmailUseCase, an UpdateSummaryEmailUseCase
 * and a ScreenChildcareSummaryEmailsNav. create wraps the providers in a new factory. get resolves
 * each provider once per call and hands the values to newInstance, which invokes the view model
 * constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.summaryemail.GetSummaryEmailUseCase;
import com.ralmelor.bc.business.childcares.summaryemail.UpdateSummaryEmailUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareSummaryEmailViewModel_Factory implements Factory<ChildcareSummaryEmailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetSummaryEmailUseCase> getSummaryEmailProvider;

  private final Provider<UpdateSummaryEmailUseCase> updateSummaryEmailProvider;

  private final Provider<ScreenChildcareSummaryEmailsNav> navProvider;

  private ChildcareSummaryEmailViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetSummaryEmailUseCase> getSummaryEmailProvider,
      Provider<UpdateSummaryEmailUseCase> updateSummaryEmailProvider,
      Provider<ScreenChildcareSummaryEmailsNav> navProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getSummaryEmailProvider = getSummaryEmailProvider;
    this.updateSummaryEmailProvider = updateSummaryEmailProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareSummaryEmailViewModel get() {
    // The SavedStateHandle comes first and the Context second here, which is the reverse of the
    // staff-list factory. That order must follow this view model's constructor, or arguments of
    // different types would no longer line up.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getSummaryEmailProvider.get(), updateSummaryEmailProvider.get(), navProvider.get());
  }

  public static ChildcareSummaryEmailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<GetSummaryEmailUseCase> getSummaryEmailProvider,
      Provider<UpdateSummaryEmailUseCase> updateSummaryEmailProvider,
      Provider<ScreenChildcareSummaryEmailsNav> navProvider) {
    return new ChildcareSummaryEmailViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getSummaryEmailProvider, updateSummaryEmailProvider, navProvider);
  }

  /**
   * Lets callers that already have the five dependencies build the view model without providers.
   * It forwards them unchanged, in the constructor's order.
   */
  public static ChildcareSummaryEmailViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, GetSummaryEmailUseCase getSummaryEmail,
      UpdateSummaryEmailUseCase updateSummaryEmail, ScreenChildcareSummaryEmailsNav nav) {
    return new ChildcareSummaryEmailViewModel(savedStateHandle, applicationContext, getSummaryEmail, updateSummaryEmail, nav);
  }
}
