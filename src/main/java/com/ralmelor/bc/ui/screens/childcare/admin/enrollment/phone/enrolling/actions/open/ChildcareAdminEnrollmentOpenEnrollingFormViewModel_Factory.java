/*
 * Builds the open-enrolling-form view model on demand from seven Providers, one per constructor
 * dependency. create wraps the providers in a new factory. get resolves each of them and passes
 * the values to newInstance, which calls the constructor directly. Nothing but the providers is
 * stored, so every get call returns a distinct view model, while the sharing of its dependencies
 * is decided by each provider's scope.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.open;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollingFormsUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase;
import com.ralmelor.bc.repository.http.IBCHttpValues;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentOpenEnrollingFormViewModel_Factory implements Factory<ChildcareAdminEnrollmentOpenEnrollingFormViewModel> {
  /**
   * Stored as providers so each get call fetches its dependencies at that moment instead of
   * capturing them when the factory is made.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ChildcareAdminEnrollmentOpenEnrollingFormNav> navProvider;

  private final Provider<GetEnrollingFormsUseCase> getEnrollingFormsProvider;

  /**
   * Distinct from the enrolling-forms provider above; the two use cases have different types, so
   * they cannot be passed in each other's place.
   */
  private final Provider<GetEnrollmentFormsUseCase> getFormsProvider;

  private final Provider<IToastHandler> toastProvider;

  private final Provider<IBCHttpValues> httpValuesProvider;

  /**
   * Private so factories come only from create; the seven providers are stored as given, with no
   * null checks.
   */
  private ChildcareAdminEnrollmentOpenEnrollingFormViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChildcareAdminEnrollmentOpenEnrollingFormNav> navProvider,
      Provider<GetEnrollingFormsUseCase> getEnrollingFormsProvider,
      Provider<GetEnrollmentFormsUseCase> getFormsProvider, Provider<IToastHandler> toastProvider,
      Provider<IBCHttpValues> httpValuesProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getEnrollingFormsProvider = getEnrollingFormsProvider;
    this.getFormsProvider = getFormsProvider;
    this.toastProvider = toastProvider;
    this.httpValuesProvider = httpValuesProvider;
  }

  /**
   * Resolves every provider once per call, in constructor parameter order, and delegates the
   * construction to newInstance.
   */
  @Override
  public ChildcareAdminEnrollmentOpenEnrollingFormViewModel get() {
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getEnrollingFormsProvider.get(), getFormsProvider.get(), toastProvider.get(), httpValuesProvider.get());
  }

  public static ChildcareAdminEnrollmentOpenEnrollingFormViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ChildcareAdminEnrollmentOpenEnrollingFormNav> navProvider,
      Provider<GetEnrollingFormsUseCase> getEnrollingFormsProvider,
      Provider<GetEnrollmentFormsUseCase> getFormsProvider, Provider<IToastHandler> toastProvider,
      Provider<IBCHttpValues> httpValuesProvider) {
    return new ChildcareAdminEnrollmentOpenEnrollingFormViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getEnrollingFormsProvider, getFormsProvider, toastProvider, httpValuesProvider);
  }

  /**
   * Static so the view model can be built from already-resolved arguments without a factory;
   * arguments are passed to the constructor unchanged.
   */
  public static ChildcareAdminEnrollmentOpenEnrollingFormViewModel newInstance(
      Context applicationContext, SavedStateHandle savedStateHandle,
      ChildcareAdminEnrollmentOpenEnrollingFormNav nav,
      GetEnrollingFormsUseCase getEnrollingFormsUseCase,
      GetEnrollmentFormsUseCase getFormsUseCase, IToastHandler toast, IBCHttpValues httpValues) {
    return new ChildcareAdminEnrollmentOpenEnrollingFormViewModel(applicationContext, savedStateHandle, nav, getEnrollingFormsUseCase, getFormsUseCase, toast, httpValues);
  }
}
