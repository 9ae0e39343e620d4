/*
 * Builds EnrollmentChildActionsHandler for dependency injection from four providers: the
 * application context, the family lookup use case, the child status update use case and a toast
 * handler. create() is the only way to get a factory, and get() resolves every provider and then
 * delegates to newInstance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list;

import android.content.Context;

import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase;
import com.ralmelor.bc.business.childcares.enrollment.child.UpdateEnrollmentChildStatusUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnrollmentChildActionsHandler_Factory implements Factory<EnrollmentChildActionsHandler> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<GetEnrollmentFamilyUseCase> getFamilyProvider;

  private final Provider<UpdateEnrollmentChildStatusUseCase> changeChildStatusProvider;

  /**
   * This field is typed as the IToastHandler interface, so whatever implementation the component
   * binds is passed through.
   */
  private final Provider<IToastHandler> toastProvider;

  private EnrollmentChildActionsHandler_Factory(Provider<Context> applicationContextProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<UpdateEnrollmentChildStatusUseCase> changeChildStatusProvider,
      Provider<IToastHandler> toastProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.getFamilyProvider = getFamilyProvider;
    this.changeChildStatusProvider = changeChildStatusProvider;
    this.toastProvider = toastProvider;
  }

  /**
   * Queries each of the four providers once, left to right, and returns a new handler on every
   * call. An earlier handler is never reused.
   */
  @Override
  public EnrollmentChildActionsHandler get() {
    return newInstance(applicationContextProvider.get(), getFamilyProvider.get(), changeChildStatusProvider.get(), toastProvider.get());
  }

  public static EnrollmentChildActionsHandler_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<UpdateEnrollmentChildStatusUseCase> changeChildStatusProvider,
      Provider<IToastHandler> toastProvider) {
    return new EnrollmentChildActionsHandler_Factory(applicationContextProvider, getFamilyProvider, changeChildStatusProvider, toastProvider);
  }

  /**
   * Direct construction path for callers that already hold the four dependencies. The argument
   * order must match the handler's constructor.
   */
  public static EnrollmentChildActionsHandler newInstance(Context applicationContext,
      GetEnrollmentFamilyUseCase getFamily, UpdateEnrollmentChildStatusUseCase changeChildStatus,
      IToastHandler toast) {
    return new EnrollmentChildActionsHandler(applicationContext, getFamily, changeChildStatus, toast);
  }
}
