/*
 * Builds the add-form-to-existing-child view model on demand by holding one Provider for each of
 * its seven constructor dependencies. create stores the providers in a new factory. get resolves
 * every provider and passes the results to newInstance, which makes the plain constructor call.
 * The factory keeps no state besides the providers, so each get call yields a new view model.
 * Whether its dependencies are new or shared depends on how each provider is scoped.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase;
import com.ralmelor.bc.business.childcares.enrollment.forms.AddEnrollingFormToExistingChildUseCase;
import com.ralmelor.bc.repository.http.IBCHttpValues;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentAddFormToExistingChildViewModel_Factory implements Factory<ChildcareAdminEnrollmentAddFormToExistingChildViewModel> {
  /**
   * Providers are kept instead of resolved values so that every dependency is fetched at each get
   * call rather than once when the factory is built.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentAddFormToExistingNav> navProvider;

  private final Provider<GetChildrenUseCase> getChildrenProvider;

  private final Provider<AddEnrollingFormToExistingChildUseCase> addFormToExistingChildProvider;

  private final Provider<IToastHandler> toastProvider;

  private final Provider<IBCHttpValues> httpValuesProvider;

  /**
   * Private so that factories are only made through create; it just stores the seven providers and
   * does not check them for null.
   */
  private ChildcareAdminEnrollmentAddFormToExistingChildViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentAddFormToExistingNav> navProvider,
      Provider<GetChildrenUseCase> getChildrenProvider,
      Provider<AddEnrollingFormToExistingChildUseCase> addFormToExistingChildProvider,
      Provider<IToastHandler> toastProvider, Provider<IBCHttpValues> httpValuesProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getChildrenProvider = getChildrenProvider;
    this.addFormToExistingChildProvider = addFormToExistingChildProvider;
    this.toastProvider = toastProvider;
    this.httpValuesProvider = httpValuesProvider;
  }

  /**
   * Resolves each provider exactly once per call, in the order of the view model constructor's
   * parameters, then hands the values to newInstance.
   */
  @Override
  public ChildcareAdminEnrollmentAddFormToExistingChildViewModel get() {
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getChildrenProvider.get(), addFormToExistingChildProvider.get(), toastProvider.get(), httpValuesProvider.get());
  }

  public static ChildcareAdminEnrollmentAddFormToExistingChildViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentAddFormToExistingNav> navProvider,
      Provider<GetChildrenUseCase> getChildrenProvider,
      Provider<AddEnrollingFormToExistingChildUseCase> addFormToExistingChildProvider,
      Provider<IToastHandler> toastProvider, Provider<IBCHttpValues> httpValuesProvider) {
    return new ChildcareAdminEnrollmentAddFormToExistingChildViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getChildrenProvider, addFormToExistingChildProvider, toastProvider, httpValuesProvider);
  }

  /**
   * Static and free of provider logic, so it can build the view model from arguments that are
   * already resolved; the arguments reach the constructor unchanged.
   */
  public static ChildcareAdminEnrollmentAddFormToExistingChildViewModel newInstance(
      Context applicationContext, SavedStateHandle savedStateHandle,
      ScreenChildcareAdminEnrollmentAddFormToExistingNav nav, GetChildrenUseCase getChildren,
      AddEnrollingFormToExistingChildUseCase addFormToExistingChild, IToastHandler toast,
      IBCHttpValues httpValues) {
    return new ChildcareAdminEnrollmentAddFormToExistingChildViewModel(applicationContext, savedStateHandle, nav, getChildren, addFormToExistingChild, toast, httpValues);
  }
}
