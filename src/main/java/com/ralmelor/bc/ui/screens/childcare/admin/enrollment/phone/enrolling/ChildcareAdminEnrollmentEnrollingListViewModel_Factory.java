/*
 * Builds ChildcareAdminEnrollmentEnrollingListViewModel for Dagger from thirteen inputs. They are
 * a Context, a SavedStateHandle, the enrolling list nav, and use cases for childcares, user
 * privileges, enrollment and enrolling forms, and resending, deleting, archiving and waitlisting a
 * form, plus a toast handler and the sign-in kiosk lookup. get() takes one value from each
 * provider and passes them to newInstance, which calls the view model constructor. create wraps
 * the providers, and newInstance can also be called with values already in hand.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.AddEnrollingFormToWaitlistUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.ArchiveEnrollingFormUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.DeleteEnrollingFormUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollingFormsUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.ResendEnrollmentFormUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The factory holds only providers and makes a new view model on every get(), so any reuse of one
 * view model is up to the code that calls get().
 */
public final class ChildcareAdminEnrollmentEnrollingListViewModel_Factory implements Factory<ChildcareAdminEnrollmentEnrollingListViewModel> {
  /**
   * There are thirteen providers, one per view model constructor argument and in the constructor's
   * order; each is read only in get().
   */
  private final Provider<Context> applicationContextProvider;

  /**
   * A new value is taken from this provider on every get(), so each view model receives whatever
   * handle the provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentEnrollingListNav> navProvider;

  private final Provider<GetChildcaresUseCase> getChildCaresProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<GetEnrollmentFormsUseCase> getEnrollmentFormsProvider;

  private final Provider<GetEnrollingFormsUseCase> getEnrollingFormsProvider;

  private final Provider<ResendEnrollmentFormUseCase> resendFormProvider;

  private final Provider<DeleteEnrollingFormUseCase> deleteFormProvider;

  private final Provider<ArchiveEnrollingFormUseCase> archiveFormProvider;

  private final Provider<AddEnrollingFormToWaitlistUseCase> addChildToWaitlistProvider;

  private final Provider<IToastHandler> toastProvider;

  private final Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider;

  /**
   * The constructor is private, so create is the only way in; the providers are stored as given,
   * with no null check.
   */
  private ChildcareAdminEnrollmentEnrollingListViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentEnrollingListNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetEnrollmentFormsUseCase> getEnrollmentFormsProvider,
      Provider<GetEnrollingFormsUseCase> getEnrollingFormsProvider,
      Provider<ResendEnrollmentFormUseCase> resendFormProvider,
      Provider<DeleteEnrollingFormUseCase> deleteFormProvider,
      Provider<ArchiveEnrollingFormUseCase> archiveFormProvider,
      Provider<AddEnrollingFormToWaitlistUseCase> addChildToWaitlistProvider,
      Provider<IToastHandler> toastProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    // No provider is called while the factory is built, so a provider that fails does so on the
    // first get(), not here.
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildCaresProvider = getChildCaresProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.getEnrollmentFormsProvider = getEnrollmentFormsProvider;
    this.getEnrollingFormsProvider = getEnrollingFormsProvider;
    this.resendFormProvider = resendFormProvider;
    this.deleteFormProvider = deleteFormProvider;
    this.archiveFormProvider = archiveFormProvider;
    this.addChildToWaitlistProvider = addChildToWaitlistProvider;
    this.toastProvider = toastProvider;
    this.signInKioskConfigurationProvider = signInKioskConfigurationProvider;
  }

  @Override
  public ChildcareAdminEnrollmentEnrollingListViewModel get() {
    // Arguments are evaluated left to right, so applicationContextProvider is asked first and
    // signInKioskConfigurationProvider last; an exception from any provider stops the rest, and no
    // view model is made.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildCaresProvider.get(), userPrivilegesProvider.get(), getEnrollmentFormsProvider.get(), getEnrollingFormsProvider.get(), resendFormProvider.get(), deleteFormProvider.get(), archiveFormProvider.get(), addChildToWaitlistProvider.get(), toastProvider.get(), signInKioskConfigurationProvider.get());
  }

  /**
   * This static entry point passes the thirteen providers unchanged to the private constructor.
   */
  public static ChildcareAdminEnrollmentEnrollingListViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentEnrollingListNav> navProvider,
      Provider<GetChildcaresUseCase> getChildCaresProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetEnrollmentFormsUseCase> getEnrollmentFormsProvider,
      Provider<GetEnrollingFormsUseCase> getEnrollingFormsProvider,
      Provider<ResendEnrollmentFormUseCase> resendFormProvider,
      Provider<DeleteEnrollingFormUseCase> deleteFormProvider,
      Provider<ArchiveEnrollingFormUseCase> archiveFormProvider,
      Provider<AddEnrollingFormToWaitlistUseCase> addChildToWaitlistProvider,
      Provider<IToastHandler> toastProvider,
      Provider<SIKGetSignInKioskUseCase> signInKioskConfigurationProvider) {
    return new ChildcareAdminEnrollmentEnrollingListViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildCaresProvider, userPrivilegesProvider, getEnrollmentFormsProvider, getEnrollingFormsProvider, resendFormProvider, deleteFormProvider, archiveFormProvider, addChildToWaitlistProvider, toastProvider, signInKioskConfigurationProvider);
  }

  /**
   * Builds the view model from ready values with no providers, for a caller that already holds all
   * thirteen values; get() goes through here as well, so both paths build the view model the same
   * way.
   */
  public static ChildcareAdminEnrollmentEnrollingListViewModel newInstance(
      Context applicationContext, SavedStateHandle savedStateHandle,
      ScreenChildcareAdminEnrollmentEnrollingListNav nav, GetChildcaresUseCase getChildCares,
      GetUserPrivilegesUseCase userPrivileges, GetEnrollmentFormsUseCase getEnrollmentForms,
      GetEnrollingFormsUseCase getEnrollingForms, ResendEnrollmentFormUseCase resendForm,
      DeleteEnrollingFormUseCase deleteForm, ArchiveEnrollingFormUseCase archiveForm,
      AddEnrollingFormToWaitlistUseCase addChildToWaitlist, IToastHandler toast,
      SIKGetSignInKioskUseCase signInKioskConfiguration) {
    // A constructor never yields null, so unlike the @Provides path no null check is needed here;
    // the argument order must match the view model constructor's parameter order.
    return new ChildcareAdminEnrollmentEnrollingListViewModel(applicationContext, savedStateHandle, nav, getChildCares, userPrivileges, getEnrollmentForms, getEnrollingForms, resendForm, deleteForm, archiveForm, addChildToWaitlist, toast, signInKioskConfiguration);
  }
}
