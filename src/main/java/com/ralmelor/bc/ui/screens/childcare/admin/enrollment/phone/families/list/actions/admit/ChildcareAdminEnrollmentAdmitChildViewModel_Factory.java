/*
 * Builds the admit-child view model for dependency injection from nine providers: application
 * context, saved state, navigation, billing programs, rooms, family lookup, the admit action,
 * enrolling forms and toast messages. The factory is made only through create() and stores the
 * providers unchanged. On each get() it resolves all nine and hands them to newInstance, which
 * calls the view model constructor positionally.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.billing.programs.GetBillingProgramsUseCase;
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase;
import com.ralmelor.bc.business.childcares.enrollment.child.AdmitChildUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollingFormsUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Only get() reads the stored providers. create() and newInstance() are static and hold no state.
 */
public final class ChildcareAdminEnrollmentAdmitChildViewModel_Factory implements Factory<ChildcareAdminEnrollmentAdmitChildViewModel> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentAdmitChildNav> navProvider;

  private final Provider<GetBillingProgramsUseCase> getBillingProgramsProvider;

  /**
   * The rooms use case is stored under the name getClassesProvider and reaches the view model as
   * its getClasses argument.
   */
  private final Provider<GetRoomsUseCase> getClassesProvider;

  private final Provider<GetEnrollmentFamilyUseCase> getFamilyProvider;

  private final Provider<AdmitChildUseCase> admitChildProvider;

  private final Provider<GetEnrollingFormsUseCase> getFormsProvider;

  private final Provider<IToastHandler> toastHandlerProvider;

  /**
   * The constructor only assigns fields and performs no null checks. A missing provider therefore
   * surfaces as an exception when get() is called.
   */
  private ChildcareAdminEnrollmentAdmitChildViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentAdmitChildNav> navProvider,
      Provider<GetBillingProgramsUseCase> getBillingProgramsProvider,
      Provider<GetRoomsUseCase> getClassesProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<AdmitChildUseCase> admitChildProvider,
      Provider<GetEnrollingFormsUseCase> getFormsProvider,
      Provider<IToastHandler> toastHandlerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getBillingProgramsProvider = getBillingProgramsProvider;
    this.getClassesProvider = getClassesProvider;
    this.getFamilyProvider = getFamilyProvider;
    this.admitChildProvider = admitChildProvider;
    this.getFormsProvider = getFormsProvider;
    this.toastHandlerProvider = toastHandlerProvider;
  }

  /**
   * Every call returns a distinct view model built with new, after calling get() once on each
   * provider in field order, from the application context to the toast handler. Nothing is cached
   * between calls.
   */
  @Override
  public ChildcareAdminEnrollmentAdmitChildViewModel get() {
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getBillingProgramsProvider.get(), getClassesProvider.get(), getFamilyProvider.get(), admitChildProvider.get(), getFormsProvider.get(), toastHandlerProvider.get());
  }

  /**
   * This is the static entry point for wiring this factory. The argument list must stay in the
   * same order as the fields and the view model constructor.
   */
  public static ChildcareAdminEnrollmentAdmitChildViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentAdmitChildNav> navProvider,
      Provider<GetBillingProgramsUseCase> getBillingProgramsProvider,
      Provider<GetRoomsUseCase> getClassesProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<AdmitChildUseCase> admitChildProvider,
      Provider<GetEnrollingFormsUseCase> getFormsProvider,
      Provider<IToastHandler> toastHandlerProvider) {
    return new ChildcareAdminEnrollmentAdmitChildViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getBillingProgramsProvider, getClassesProvider, getFamilyProvider, admitChildProvider, getFormsProvider, toastHandlerProvider);
  }

  /**
   * Builds the view model from dependencies the caller has already resolved, skipping the
   * providers. Each argument goes to the constructor parameter at the same position.
   */
  public static ChildcareAdminEnrollmentAdmitChildViewModel newInstance(Context applicationContext,
      SavedStateHandle savedStateHandle, ScreenChildcareAdminEnrollmentAdmitChildNav nav,
      GetBillingProgramsUseCase getBillingPrograms, GetRoomsUseCase getClasses,
      GetEnrollmentFamilyUseCase getFamily, AdmitChildUseCase admitChild,
      GetEnrollingFormsUseCase getForms, IToastHandler toastHandler) {
    return new ChildcareAdminEnrollmentAdmitChildViewModel(applicationContext, savedStateHandle, nav, getBillingPrograms, getClasses, getFamily, admitChild, getForms, toastHandler);
  }
}
