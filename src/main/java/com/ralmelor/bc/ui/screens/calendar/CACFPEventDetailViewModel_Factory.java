/*
 * Builds CACFPEventDetailViewModel instances for Dagger from five providers. create stores the
 * providers, and each get call takes one value from every provider and passes them to newInstance,
 * which calls the constructor. Each view model therefore receives whatever the providers return at
 * that moment, shared only if a provider itself returns the same object.
 */
package com.ralmelor.bc.ui.screens.calendar;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.menus.GetMealUseCase;
import com.ralmelor.bc.business.menus.SetIngredientChoiceUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CACFPEventDetailViewModel_Factory implements Factory<CACFPEventDetailViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetMealUseCase> getMealProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<SetIngredientChoiceUseCase> setChoiceProvider;

  /**
   * Private, so instances come only from create.
   */
  private CACFPEventDetailViewModel_Factory(Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetMealUseCase> getMealProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SetIngredientChoiceUseCase> setChoiceProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getMealProvider = getMealProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.setChoiceProvider = setChoiceProvider;
  }

  @Override
  public CACFPEventDetailViewModel get() {
    // Arguments follow the constructor order: context, saved state, meal lookup, privileges, then
    // ingredient choice, and a new view model is built on every call.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), getMealProvider.get(), userPrivilegesProvider.get(), setChoiceProvider.get());
  }

  public static CACFPEventDetailViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetMealUseCase> getMealProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<SetIngredientChoiceUseCase> setChoiceProvider) {
    return new CACFPEventDetailViewModel_Factory(applicationContextProvider, savedStateHandleProvider, getMealProvider, userPrivilegesProvider, setChoiceProvider);
  }

  /**
   * Static, so code that already holds the five values can build the view model without any
   * providers.
   */
  public static CACFPEventDetailViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, GetMealUseCase getMeal,
      GetUserPrivilegesUseCase userPrivileges, SetIngredientChoiceUseCase setChoice) {
    return new CACFPEventDetailViewModel(applicationContext, savedStateHandle, getMeal, userPrivileges, setChoice);
  }
}
