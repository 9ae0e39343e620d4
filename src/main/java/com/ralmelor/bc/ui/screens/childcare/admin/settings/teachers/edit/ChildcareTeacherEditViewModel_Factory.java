/*
 * Builds ChildcareTeacherEditViewModel objects from fourteen injected providers: the saved state
 * handle, a Context, ten use-case objects, the HTTP values and the screen's nav object. The
 * constructor and create() only store these providers. Each get() resolves all fourteen in
 * declaration order and passes them to newInstance, which calls the view model constructor. The
 * constructor and create() are interchangeable ways to make the factory.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.AssignPincodeToTeacherIfAvailableUseCase;
import com.ralmelor.bc.business.childcares.GeneratePincodeUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase;
import com.ralmelor.bc.business.childcares.staff.SendPincodeUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.CreateTeacherUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.DeleteTeacherUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.GetTeacherUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.UpdateTeacherUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildcareTeacherEditViewModel_Factory implements Factory<ChildcareTeacherEditViewModel> {
  /**
   * This provider comes first because the view model constructor takes the SavedStateHandle before
   * the Context, which is the reverse of the admins list factory.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetTeacherUseCase> getTeacherProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<CreateTeacherUseCase> createTeacherProvider;

  private final Provider<SendInvitationUseCase> inviteProvider;

  /**
   * Supplies the AssignPincodeToTeacherIfAvailableUseCase that newInstance receives as apttiauc.
   * Its type differs from the next provider's, so the two are never interchanged.
   */
  private final Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider;

  /**
   * Supplies the GeneratePincodeUseCase that newInstance receives as gpuc.
   */
  private final Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider;

  private final Provider<SendPincodeUseCase> sendPincodeProvider;

  private final Provider<UpdateTeacherUseCase> updateTeacherProvider;

  private final Provider<DeleteTeacherUseCase> deleteTeacherProvider;

  private final Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<ScreenChildcareTeacherEditNav> navProvider;

  public ChildcareTeacherEditViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetTeacherUseCase> getTeacherProvider, Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<CreateTeacherUseCase> createTeacherProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider,
      Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider,
      Provider<SendPincodeUseCase> sendPincodeProvider,
      Provider<UpdateTeacherUseCase> updateTeacherProvider,
      Provider<DeleteTeacherUseCase> deleteTeacherProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<ScreenChildcareTeacherEditNav> navProvider) {
    // Only references are kept here. Nothing is resolved until get() runs, so building the factory
    // creates no use case or view model.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getTeacherProvider = getTeacherProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.createTeacherProvider = createTeacherProvider;
    this.inviteProvider = inviteProvider;
    this.assignPincodeIfAvailableProvider = assignPincodeIfAvailableProvider;
    this.generateAndAssignPincodeProvider = generateAndAssignPincodeProvider;
    this.sendPincodeProvider = sendPincodeProvider;
    this.updateTeacherProvider = updateTeacherProvider;
    this.deleteTeacherProvider = deleteTeacherProvider;
    this.getSignInKioskProvider = getSignInKioskProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.navProvider = navProvider;
  }

  @Override
  public ChildcareTeacherEditViewModel get() {
    // Every call evaluates the fourteen provider calls left to right and builds a fresh view
    // model. Whether the injected use cases are shared between view models depends on how each
    // provider is scoped, not on this method. A throwing provider stops the sequence before the
    // view model constructor runs.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getTeacherProvider.get(), getRoomsProvider.get(), createTeacherProvider.get(), inviteProvider.get(), assignPincodeIfAvailableProvider.get(), generateAndAssignPincodeProvider.get(), sendPincodeProvider.get(), updateTeacherProvider.get(), deleteTeacherProvider.get(), getSignInKioskProvider.get(), bcHttpValuesProvider.get(), navProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static ChildcareTeacherEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetTeacherUseCase> getTeacherProvider, Provider<GetRoomsUseCase> getRoomsProvider,
      Provider<CreateTeacherUseCase> createTeacherProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider,
      Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider,
      Provider<SendPincodeUseCase> sendPincodeProvider,
      Provider<UpdateTeacherUseCase> updateTeacherProvider,
      Provider<DeleteTeacherUseCase> deleteTeacherProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<BCHttpValues> bcHttpValuesProvider, Provider<ScreenChildcareTeacherEditNav> navProvider) {
    return new ChildcareTeacherEditViewModel_Factory(savedStateHandleProvider, contextProvider, getTeacherProvider, getRoomsProvider, createTeacherProvider, inviteProvider, assignPincodeIfAvailableProvider, generateAndAssignPincodeProvider, sendPincodeProvider, updateTeacherProvider, deleteTeacherProvider, getSignInKioskProvider, bcHttpValuesProvider, navProvider);
  }

  /**
   * All fourteen parameter types are distinct. If this order drifts from the view model
   * constructor's, the result is a compile error rather than a silent swap of two arguments.
   */
  public static ChildcareTeacherEditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetTeacherUseCase gtuc, GetRoomsUseCase gruc, CreateTeacherUseCase ctuc,
      SendInvitationUseCase siuc, AssignPincodeToTeacherIfAvailableUseCase apttiauc,
      GeneratePincodeUseCase gpuc, SendPincodeUseCase spuc, UpdateTeacherUseCase utuc,
      DeleteTeacherUseCase dtuc, SIKGetSignInKioskUseCase sikgsikuc, BCHttpValues bcHttpValues,
      ScreenChildcareTeacherEditNav nav) {
    return new ChildcareTeacherEditViewModel(savedStateHandle, context, gtuc, gruc, ctuc, siuc, apttiauc, gpuc, spuc, utuc, dtuc, sikgsikuc, bcHttpValues, nav);
  }
}
