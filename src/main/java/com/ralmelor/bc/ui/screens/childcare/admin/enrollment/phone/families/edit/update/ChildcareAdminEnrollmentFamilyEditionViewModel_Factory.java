/*
 * Builds a new family-edition view model on each get() from twelve dependencies. They are a
 * context, saved state, navigation, a family loader, create, update and delete use cases for
 * parents and for children, a note updater and a toast handler. Each is held as a provider
 * captured by create and resolved only when get() runs, once per build. newInstance takes the
 * already resolved values in the same order and calls the view model constructor, so it can also
 * be used without providers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase;
import com.ralmelor.bc.business.childcares.enrollment.UpdateEnrollmentFamilyNoteUseCase;
import com.ralmelor.bc.business.childcares.enrollment.child.CreateEnrollmentChildUseCase;
import com.ralmelor.bc.business.childcares.enrollment.child.DeleteEnrollmentChildUseCase;
import com.ralmelor.bc.business.childcares.enrollment.child.UpdateEnrollmentChildUseCase;
import com.ralmelor.bc.business.childcares.enrollment.parent.CreateEnrollmentParentUseCase;
import com.ralmelor.bc.business.childcares.enrollment.parent.DeleteEnrollmentParentUseCase;
import com.ralmelor.bc.business.childcares.enrollment.parent.UpdateEnrollmentParentUseCase;
import com.ralmelor.bc.ui.theme.components.IToastHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChildcareAdminEnrollmentFamilyEditionViewModel_Factory implements Factory<ChildcareAdminEnrollmentFamilyEditionViewModel> {
  /**
   * Every provider field is final and set once by the private constructor, so a factory always
   * builds from the same twelve sources.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScreenChildcareAdminEnrollmentFamilyEditionNav> navProvider;

  private final Provider<GetEnrollmentFamilyUseCase> getFamilyProvider;

  /**
   * The three parent providers and the three child providers below follow the same create, update,
   * delete pattern. Their order here is the order in which get() resolves and passes them.
   */
  private final Provider<CreateEnrollmentParentUseCase> createParentProvider;

  private final Provider<UpdateEnrollmentParentUseCase> updateParentProvider;

  private final Provider<DeleteEnrollmentParentUseCase> deleteParentProvider;

  private final Provider<CreateEnrollmentChildUseCase> createChildProvider;

  private final Provider<UpdateEnrollmentChildUseCase> updateChildProvider;

  private final Provider<DeleteEnrollmentChildUseCase> deleteChildProvider;

  private final Provider<UpdateEnrollmentFamilyNoteUseCase> updateNoteProvider;

  /**
   * Typed by the IToastHandler interface, so the view model receives whichever binding the graph
   * supplies for that interface.
   */
  private final Provider<IToastHandler> toastHandlerProvider;

  /**
   * Private, so instances come only through create. It stores the providers without calling them,
   * so building the factory resolves no dependency.
   */
  private ChildcareAdminEnrollmentFamilyEditionViewModel_Factory(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyEditionNav> navProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<CreateEnrollmentParentUseCase> createParentProvider,
      Provider<UpdateEnrollmentParentUseCase> updateParentProvider,
      Provider<DeleteEnrollmentParentUseCase> deleteParentProvider,
      Provider<CreateEnrollmentChildUseCase> createChildProvider,
      Provider<UpdateEnrollmentChildUseCase> updateChildProvider,
      Provider<DeleteEnrollmentChildUseCase> deleteChildProvider,
      Provider<UpdateEnrollmentFamilyNoteUseCase> updateNoteProvider,
      Provider<IToastHandler> toastHandlerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navProvider = navProvider;
    this.getFamilyProvider = getFamilyProvider;
    this.createParentProvider = createParentProvider;
    this.updateParentProvider = updateParentProvider;
    this.deleteParentProvider = deleteParentProvider;
    this.createChildProvider = createChildProvider;
    this.updateChildProvider = updateChildProvider;
    this.deleteChildProvider = deleteChildProvider;
    this.updateNoteProvider = updateNoteProvider;
    this.toastHandlerProvider = toastHandlerProvider;
  }

  @Override
  public ChildcareAdminEnrollmentFamilyEditionViewModel get() {
    // Arguments are evaluated left to right, so a provider that throws stops the build before
    // later providers are asked. Every parameter type here is distinct, so swapping two arguments
    // fails to compile instead of miswiring use cases.
    return newInstance(applicationContextProvider.get(), savedStateHandleProvider.get(), navProvider.get(), getFamilyProvider.get(), createParentProvider.get(), updateParentProvider.get(), deleteParentProvider.get(), createChildProvider.get(), updateChildProvider.get(), deleteChildProvider.get(), updateNoteProvider.get(), toastHandlerProvider.get());
  }

  /**
   * Static entry point and the only way to get this factory from outside. The parameters must stay
   * in the same order as the constructor's so each provider fills its matching field.
   */
  public static ChildcareAdminEnrollmentFamilyEditionViewModel_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScreenChildcareAdminEnrollmentFamilyEditionNav> navProvider,
      Provider<GetEnrollmentFamilyUseCase> getFamilyProvider,
      Provider<CreateEnrollmentParentUseCase> createParentProvider,
      Provider<UpdateEnrollmentParentUseCase> updateParentProvider,
      Provider<DeleteEnrollmentParentUseCase> deleteParentProvider,
      Provider<CreateEnrollmentChildUseCase> createChildProvider,
      Provider<UpdateEnrollmentChildUseCase> updateChildProvider,
      Provider<DeleteEnrollmentChildUseCase> deleteChildProvider,
      Provider<UpdateEnrollmentFamilyNoteUseCase> updateNoteProvider,
      Provider<IToastHandler> toastHandlerProvider) {
    return new ChildcareAdminEnrollmentFamilyEditionViewModel_Factory(applicationContextProvider, savedStateHandleProvider, navProvider, getFamilyProvider, createParentProvider, updateParentProvider, deleteParentProvider, createChildProvider, updateChildProvider, deleteChildProvider, updateNoteProvider, toastHandlerProvider);
  }

  /**
   * Constructs the view model directly from resolved values, and get() delegates here. A change to
   * the view model constructor therefore needs matching changes in this signature, in get(), in
   * create and in the fields.
   */
  public static ChildcareAdminEnrollmentFamilyEditionViewModel newInstance(
      Context applicationContext, SavedStateHandle savedStateHandle,
      ScreenChildcareAdminEnrollmentFamilyEditionNav nav, GetEnrollmentFamilyUseCase getFamily,
      CreateEnrollmentParentUseCase createParent, UpdateEnrollmentParentUseCase updateParent,
      DeleteEnrollmentParentUseCase deleteParent, CreateEnrollmentChildUseCase createChild,
      UpdateEnrollmentChildUseCase updateChild, DeleteEnrollmentChildUseCase deleteChild,
      UpdateEnrollmentFamilyNoteUseCase updateNote, IToastHandler toastHandler) {
    return new ChildcareAdminEnrollmentFamilyEditionViewModel(applicationContext, savedStateHandle, nav, getFamily, createParent, updateParent, deleteParent, createChild, updateChild, deleteChild, updateNote, toastHandler);
  }
}
