/*
 * Builds a new family-creation view model every time get() is called. It takes one value from each
 * of four providers and passes them, in constructor order, to newInstance. The providers are
 * captured once through create, so nothing is looked up until a view model is requested.
 * newInstance is static, so it can also be called directly with ready-made arguments, bypassing
 * the providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.enrollment.CreateFamilyUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentFamilyCreationViewModel_Factory implements Factory<ChildcareAdminEnrollmentFamilyCreationViewModel> {
  /**
   * Providers are stored rather than resolved objects, so each get() asks for its context, saved
   * state, navigation and use case at build time.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFamilyCreationNav> navProvider;

  private final Provider<CreateFamilyUseCase> createFamilyProvider;

  private ChildcareAdminEnrollmentFamilyCreationViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyCreationNav> navProvider,
      Provider<CreateFamilyUseCase> createFamilyProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.createFamilyProvider = createFamilyProvider;
  }

  @Override
  public ChildcareAdminEnrollmentFamilyCreationViewModel get() {
    // Java evaluates arguments left to right, so each provider is queried exactly once per call,
    // in this order. All four parameter types differ, so a reordered call fails to compile rather
    // than passing wrong values.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), createFamilyProvider.get());
  }

  public static ChildcareAdminEnrollmentFamilyCreationViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyCreationNav> navProvider,
      Provider<CreateFamilyUseCase> createFamilyProvider) {
    return new ChildcareAdminEnrollmentFamilyCreationViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, createFamilyProvider);
  }

  public static ChildcareAdminEnrollmentFamilyCreationViewModel newInstance(
      Context applicationContext, SavedStateHandle savedStateHandle,
      ScreenChildcareAdminEnrollmentFamilyCreationNav nav, CreateFamilyUseCase createFamily) {
    return new ChildcareAdminEnrollmentFamilyCreationViewModel(applicationContext, savedStateHandle, nav, createFamily);
  }
}
