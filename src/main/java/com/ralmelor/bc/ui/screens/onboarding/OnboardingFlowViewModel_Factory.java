/*
 * Builds OnboardingFlowViewModel objects from six providers: saved state, three onboarding use
 * cases, a childcare DAO and an application context. create only stores the providers, so nothing
 * is resolved at that point; get asks each provider for a value and passes the six results to
 * newInstance, which calls the view model's constructor.
 */
package com.ralmelor.bc.ui.screens.onboarding;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.onboarding.CreateChildcareSetupUseCase;
import com.ralmelor.bc.business.onboarding.CreateUserUseCase;
import com.ralmelor.bc.business.onboarding.SendFunnelEventUseCase;
import com.ralmelor.bc.dao.childcares.IChildcareDAO;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingFlowViewModel_Factory implements Factory<OnboardingFlowViewModel> {
  /**
   * Read on every get call, never during construction, so each view model can receive a different
   * value.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CreateUserUseCase> createUserUseCaseProvider;

  private final Provider<CreateChildcareSetupUseCase> createChildcareSetupUseCaseProvider;

  private final Provider<SendFunnelEventUseCase> sendFunnelEventUseCaseProvider;

  private final Provider<IChildcareDAO> childcareDAOProvider;

  private final Provider<Context> appContextProvider;

  private OnboardingFlowViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CreateUserUseCase> createUserUseCaseProvider,
      Provider<CreateChildcareSetupUseCase> createChildcareSetupUseCaseProvider,
      Provider<SendFunnelEventUseCase> sendFunnelEventUseCaseProvider,
      Provider<IChildcareDAO> childcareDAOProvider, Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.createUserUseCaseProvider = createUserUseCaseProvider;
    this.createChildcareSetupUseCaseProvider = createChildcareSetupUseCaseProvider;
    this.sendFunnelEventUseCaseProvider = sendFunnelEventUseCaseProvider;
    this.childcareDAOProvider = childcareDAOProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public OnboardingFlowViewModel get() {
    // Pulls values from all six providers in constructor order and returns a new view model; if
    // any provider throws, the exception propagates and no view model is built.
    return newInstance(savedStateHandleProvider.get(), createUserUseCaseProvider.get(), createChildcareSetupUseCaseProvider.get(), sendFunnelEventUseCaseProvider.get(), childcareDAOProvider.get(), appContextProvider.get());
  }

  /**
   * This factory holds provider state, so unlike the argument-free factories each create call
   * returns a distinct instance.
   */
  public static OnboardingFlowViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CreateUserUseCase> createUserUseCaseProvider,
      Provider<CreateChildcareSetupUseCase> createChildcareSetupUseCaseProvider,
      Provider<SendFunnelEventUseCase> sendFunnelEventUseCaseProvider,
      Provider<IChildcareDAO> childcareDAOProvider, Provider<Context> appContextProvider) {
    return new OnboardingFlowViewModel_Factory(savedStateHandleProvider, createUserUseCaseProvider, createChildcareSetupUseCaseProvider, sendFunnelEventUseCaseProvider, childcareDAOProvider, appContextProvider);
  }

  /**
   * Builds the view model from ready values without providers; the argument order must match the
   * constructor's parameter order.
   */
  public static OnboardingFlowViewModel newInstance(SavedStateHandle savedStateHandle,
      CreateUserUseCase createUserUseCase, CreateChildcareSetupUseCase createChildcareSetupUseCase,
      SendFunnelEventUseCase sendFunnelEventUseCase, IChildcareDAO childcareDAO,
      Context appContext) {
    return new OnboardingFlowViewModel(savedStateHandle, createUserUseCase, createChildcareSetupUseCase, sendFunnelEventUseCase, childcareDAO, appContext);
  }
}
