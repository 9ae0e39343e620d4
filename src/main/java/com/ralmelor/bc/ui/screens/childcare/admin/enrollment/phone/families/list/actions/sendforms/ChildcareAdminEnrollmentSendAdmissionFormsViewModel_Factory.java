/*
 * Builds the send-admission-forms view model from seven providers, one per constructor argument.
 * create only stores the providers and calls none of them. Each later get call pulls one value
 * from every provider, in the constructor's argument order, and hands them to newInstance, which
 * calls the view model constructor directly. Code that already holds the seven values can call
 * newInstance itself and skip the providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.SendEnrollmentFormsUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentSendAdmissionFormsViewModel_Factory implements Factory<ChildcareAdminEnrollmentSendAdmissionFormsViewModel> {
  /**
   * Each provider is read only inside get, so a value is fetched each time a view model is built,
   * not when the factory is made.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> navProvider;

  private final Provider<GetEnrollmentFamilyUseCase> getFamilyProvider;

  private final Provider<GetEnrollmentFormsUseCase> getFormsProvider;

  private final Provider<SendEnrollmentFormsUseCase> sendFormsProvider;

  private final Provider<IToastHandler> toastProvider;

  /**
   * Private, so a factory is obtained only through create. Its arguments keep the same order as
   * the view model constructor's parameters.
   */
  private ChildcareAdminEnrollmentSendAdmissionFormsViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> navProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<GetEnrollmentFormsUseCase> getFormsProvider,
      Provider<SendEnrollmentFormsUseCase> sendFormsProvider,
      Provider<IToastHandler> toastProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getFamilyProvider = getFamilyProvider;
    this.getFormsProvider = getFormsProvider;
    this.sendFormsProvider = sendFormsProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public ChildcareAdminEnrollmentSendAdmissionFormsViewModel get() {
    // Calls get on all seven providers in turn on every call, so each view model receives whatever
    // each provider yields at that moment. A provider that throws stops construction before
    // newInstance runs.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getFamilyProvider.get(), getFormsProvider.get(), sendFormsProvider.get(), toastProvider.get());
  }

  public static ChildcareAdminEnrollmentSendAdmissionFormsViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentSendAdmissionFormsNav> navProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<GetEnrollmentFormsUseCase> getFormsProvider,
      Provider<SendEnrollmentFormsUseCase> sendFormsProvider,
      Provider<IToastHandler> toastProvider) {
    return new ChildcareAdminEnrollmentSendAdmissionFormsViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getFamilyProvider, getFormsProvider, sendFormsProvider, toastProvider);
  }

  /**
   * Parameter order must match the view model constructor. All seven types differ, so a misordered
   * argument fails to compile rather than being silently swapped.
   */
  public static ChildcareAdminEnrollmentSendAdmissionFormsViewModel newInstance(Context applicationContext,
      SavedStateHandle handle, ScreenChildcareAdminEnrollmentSendAdmissionFormsNav nav,
      GetEnrollmentFamilyUseCase getFamilyUseCase, GetEnrollmentFormsUseCase getFormsUseCase,
      SendEnrollmentFormsUseCase sendFormsUseCase, IToastHandler toastHandler) {
    return new ChildcareAdminEnrollmentSendAdmissionFormsViewModel(applicationContext, handle, nav, getFamilyUseCase, getFormsUseCase, sendFormsUseCase, toastHandler);
  }
}
