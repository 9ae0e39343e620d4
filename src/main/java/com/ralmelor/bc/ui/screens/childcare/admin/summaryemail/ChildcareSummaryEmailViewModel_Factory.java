/*
 * Supplies Dagger with ChildcareSummaryEmailViewModel instances from four providers, resolving
 * them only inside get. The constructor and create merely store the providers. Each get pulls one
 * SavedStateHandle, one Context and the get and update summary email use cases, then passes them
 * in that order to newInstance, the only place the view model constructor is called.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.summaryemail.GetSummaryEmailUseCase;
import com.ralmelor.bc.business.childcares.summaryemail.UpdateSummaryEmailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareSummaryEmailViewModel_Factory implements Factory<ChildcareSummaryEmailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetSummaryEmailUseCase> getSummaryEmailProvider;

  private final Provider<UpdateSummaryEmailUseCase> updateSummaryEmailProvider;

  public ChildcareSummaryEmailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider,
      Provider<GetSummaryEmailUseCase> getSummaryEmailProvider,
      Provider<UpdateSummaryEmailUseCase> updateSummaryEmailProvider) {
    // Stores references only; no provider is queried until get runs.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getSummaryEmailProvider = getSummaryEmailProvider;
    this.updateSummaryEmailProvider = updateSummaryEmailProvider;
  }

  @Override
  public ChildcareSummaryEmailViewModel get() {
    // One provider get per dependency per call, so each get yields a new view model; whether
    // dependencies are shared between calls depends on each provider's scope.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getSummaryEmailProvider.get(), updateSummaryEmailProvider.get());
  }

  public static ChildcareSummaryEmailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetSummaryEmailUseCase> getSummaryEmailProvider,
      Provider<UpdateSummaryEmailUseCase> updateSummaryEmailProvider) {
    // Returns a fresh factory on every call, with no caching.
    return new ChildcareSummaryEmailViewModel_Factory(savedStateHandleProvider, contextProvider, getSummaryEmailProvider, updateSummaryEmailProvider);
  }

  /**
   * Direct construction path for callers that already hold the four resolved dependencies.
   */
  public static ChildcareSummaryEmailViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetSummaryEmailUseCase getSummaryEmail,
      UpdateSummaryEmailUseCase updateSummaryEmail) {
    return new ChildcareSummaryEmailViewModel(savedStateHandle, context, getSummaryEmail, updateSummaryEmail);
  }
}
