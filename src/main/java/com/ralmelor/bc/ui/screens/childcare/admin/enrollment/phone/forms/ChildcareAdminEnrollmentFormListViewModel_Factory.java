/*
 * Builds the enrollment form list view model from nine providers, one per constructor argument.
 * create only stores the providers. Every get call pulls one value from each provider in the
 * constructor's order and hands them to newInstance, which invokes the constructor. Callers that
 * already hold the nine values can call newInstance directly and skip the providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.forms;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.DeleteFormUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentFormListViewModel_Factory implements Factory<ChildcareAdminEnrollmentFormListViewModel> {
  /**
   * Providers are held, not resolved, until get runs, so creating the factory fetches nothing.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFormListNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildCaresProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<GetEnrollmentFormsUseCase> getEnrollmentFormsProvider;

  private final Provider<DeleteFormUseCase> deleteFormProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * This provider is last in every parameter list. Adding a dependency therefore means placing it
   * at the same position in the constructor, create, get and newInstance.
   */
  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * Private, so create is the only way to obtain a factory, and both pass the providers in
   * identical order.
   */
  private ChildcareAdminEnrollmentFormListViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFormListNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetEnrollmentFormsUseCase> getEnrollmentFormsProvider,
      Provider<DeleteFormUseCase> deleteFormProvider, Provider<IToastHandler> toastProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildCaresProvider = getChildCaresProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.getEnrollmentFormsProvider = getEnrollmentFormsProvider;
    this.deleteFormProvider = deleteFormProvider;
    this.toastProvider = toastProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareAdminEnrollmentFormListViewModel get() {
    // Resolves all nine providers left to right on each call. For example, two get calls produce
    // two view models and call each provider twice. If any provider throws, no view model is
    // built.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildCaresProvider.get(), userPrivilegesProvider.get(), getEnrollmentFormsProvider.get(), deleteFormProvider.get(), toastProvider.get(), signInKioskConfigurationProvider.get());
  }

  public static ChildcareAdminEnrollmentFormListViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFormListNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetEnrollmentFormsUseCase> getEnrollmentFormsProvider,
      Provider<DeleteFormUseCase> deleteFormProvider, Provider<IToastHandler> toastProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminEnrollmentFormListViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildCaresProvider, userPrivilegesProvider, getEnrollmentFormsProvider, deleteFormProvider, toastProvider, signInKioskConfigurationProvider);
  }

  /**
   * Parameter order mirrors the view model constructor. All nine parameter types differ, so a
   * misordered argument is a compile error rather than a silent swap.
   */
  public static ChildcareAdminEnrollmentFormListViewModel newInstance(Context applicationContext,
      SavedStateHandle handle, ScreenChildcareAdminEnrollmentFormListNav nav,
      GetChildcaresUseCase getChildCaresUseCase, GetUserPrivilegesUseCase getUserPrivilegesUseCase,
      GetEnrollmentFormsUseCase getEnrollmentFormsUseCase, DeleteFormUseCase deleteFormUseCase,
      IToastHandler toastHandler, SIKGetSignInKioskUseCase signInKioskUseCase) {
    return new ChildcareAdminEnrollmentFormListViewModel(applicationContext, handle, nav, getChildCaresUseCase, getUserPrivilegesUseCase, getEnrollmentFormsUseCase, deleteFormUseCase, toastHandler, signInKioskUseCase);
  }
}
