/*
 * Builds a ChildcareStaffEditViewModel from eighteen dependencies. create stores one Provider per
 * dependency through the private constructor. get then pulls one value from each provider in a
 * fixed order and hands them to newInstance, which calls the view model constructor. The factory
 * keeps only the providers and never the resolved values, so every get call resolves them again.
 * Whether those are new objects or shared ones depends on how each provider is bound.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.AssignPincodeToTeacherIfAvailableUseCase;
import com.ralmelor.bc.business.childcares.GeneratePincodeUseCase;
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase;
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase;
import com.ralmelor.bc.business.childcares.staff.CreateStaffUseCase;
import com.ralmelor.bc.business.childcares.staff.DeleteStaffUseCase;
import com.ralmelor.bc.business.childcares.staff.GetStaffPrivilegesUseCase;
import com.ralmelor.bc.business.childcares.staff.GetStaffUseCase;
import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase;
import com.ralmelor.bc.business.childcares.staff.SendPincodeUseCase;
import com.ralmelor.bc.business.childcares.staff.UpdateStaffUseCase;
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implementing Dagger's Factory lets the object graph request the view model through get; the
 * eighteen final provider fields are its only state.
 */
public final class ChildcareStaffEditViewModel_Factory implements Factory<ChildcareStaffEditViewModel> {
  /**
   * These fields are set once in the constructor and dereferenced only inside get, so no
   * dependency is resolved until a view model is actually requested.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<GetStaffUseCase> getStaffProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<CreateStaffUseCase> createStaffProvider;

  private final Provider<SendInvitationUseCase> inviteProvider;

  private final Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider;

  private final Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider;

  private final Provider<SendPincodeUseCase> sendPincodeProvider;

  private final Provider<UpdateStaffUseCase> updateStaffProvider;

  private final Provider<DeleteStaffUseCase> deleteStaffProvider;

  private final Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  private final Provider<GetChildcareSettingsUseCase> settingsProvider;

  private final Provider<GetStaffPrivilegesUseCase> privilegesProvider;

  private final Provider<GetUserPrivilegesUseCase> userPrivilegesProvider;

  private final Provider<GetChildcaresUseCase> childcaresProvider;

  private final Provider<ScreenChildcareStaffEditNav> navProvider;

  /**
   * The constructor is private, so instances come only from create. It does no null checks, so a
   * null provider fails with NullPointerException at the first get call rather than at create.
   */
  private ChildcareStaffEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetStaffUseCase> getStaffProvider,
      Provider<GetRoomsUseCase> getRoomsProvider, Provider<CreateStaffUseCase> createStaffProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider,
      Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider,
      Provider<SendPincodeUseCase> sendPincodeProvider,
      Provider<UpdateStaffUseCase> updateStaffProvider,
      Provider<DeleteStaffUseCase> deleteStaffProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildcareSettingsUseCase> settingsProvider,
      Provider<GetStaffPrivilegesUseCase> privilegesProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetChildcaresUseCase> childcaresProvider,
      Provider<ScreenChildcareStaffEditNav> navProvider) {
    // Every provider field has a distinct type, so assigning a parameter to the wrong field fails
    // to compile instead of silently mixing dependencies.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.getStaffProvider = getStaffProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.createStaffProvider = createStaffProvider;
    this.inviteProvider = inviteProvider;
    this.assignPincodeIfAvailableProvider = assignPincodeIfAvailableProvider;
    this.generateAndAssignPincodeProvider = generateAndAssignPincodeProvider;
    this.sendPincodeProvider = sendPincodeProvider;
    this.updateStaffProvider = updateStaffProvider;
    this.deleteStaffProvider = deleteStaffProvider;
    this.getSignInKioskProvider = getSignInKioskProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
    this.settingsProvider = settingsProvider;
    this.privilegesProvider = privilegesProvider;
    this.userPrivilegesProvider = userPrivilegesProvider;
    this.childcaresProvider = childcaresProvider;
    this.navProvider = navProvider;
  }

  /**
   * get resolves all eighteen dependencies on every call, because Java evaluates the arguments
   * left to right. If one provider throws, the values already resolved are dropped and no view
   * model is built.
   */
  @Override
  public ChildcareStaffEditViewModel get() {
    // Arguments are positional: savedStateHandleProvider.get() becomes handle and
    // applicationContextProvider.get() becomes context, down to navProvider.get() as nav. The
    // order must stay in step with newInstance's parameter list.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), getStaffProvider.get(), getRoomsProvider.get(), createStaffProvider.get(), inviteProvider.get(), assignPincodeIfAvailableProvider.get(), generateAndAssignPincodeProvider.get(), sendPincodeProvider.get(), updateStaffProvider.get(), deleteStaffProvider.get(), getSignInKioskProvider.get(), bcHttpValuesProvider.get(), settingsProvider.get(), privilegesProvider.get(), userPrivilegesProvider.get(), childcaresProvider.get(), navProvider.get());
  }

  /**
   * Each call returns a new factory around the given providers, unlike the parameterless factories
   * below, which hand back one shared instance.
   */
  public static ChildcareStaffEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider, Provider<GetStaffUseCase> getStaffProvider,
      Provider<GetRoomsUseCase> getRoomsProvider, Provider<CreateStaffUseCase> createStaffProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider,
      Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider,
      Provider<SendPincodeUseCase> sendPincodeProvider,
      Provider<UpdateStaffUseCase> updateStaffProvider,
      Provider<DeleteStaffUseCase> deleteStaffProvider,
      Provider<SIKGetSignInKioskUseCase> getSignInKioskProvider,
      Provider<BCHttpValues> bcHttpValuesProvider,
      Provider<GetChildcareSettingsUseCase> settingsProvider,
      Provider<GetStaffPrivilegesUseCase> privilegesProvider,
      Provider<GetUserPrivilegesUseCase> userPrivilegesProvider,
      Provider<GetChildcaresUseCase> childcaresProvider,
      Provider<ScreenChildcareStaffEditNav> navProvider) {
    // The argument order must match the private constructor's parameter order one for one.
    return new ChildcareStaffEditViewModel_Factory(savedStateHandleProvider, applicationContextProvider, getStaffProvider, getRoomsProvider, createStaffProvider, inviteProvider, assignPincodeIfAvailableProvider, generateAndAssignPincodeProvider, sendPincodeProvider, updateStaffProvider, deleteStaffProvider, getSignInKioskProvider, bcHttpValuesProvider, settingsProvider, privilegesProvider, userPrivilegesProvider, childcaresProvider, navProvider);
  }

  /**
   * newInstance builds the view model directly from already resolved values, with no providers
   * involved. It adds no checks, so any null passed here reaches the view model constructor
   * unchanged.
   */
  public static ChildcareStaffEditViewModel newInstance(SavedStateHandle handle, Context context,
      GetStaffUseCase gsuc, GetRoomsUseCase gruc, CreateStaffUseCase csuc, SendInvitationUseCase siuc,
      AssignPincodeToTeacherIfAvailableUseCase apttiauc, GeneratePincodeUseCase gpuc,
      SendPincodeUseCase spuc, UpdateStaffUseCase usuc, DeleteStaffUseCase dsuc,
      SIKGetSignInKioskUseCase sikgsikuc, BCHttpValues values, GetChildcareSettingsUseCase gcsuc,
      GetStaffPrivilegesUseCase gspuc, GetUserPrivilegesUseCase gupuc, GetChildcaresUseCase gcuc,
      ScreenChildcareStaffEditNav nav) {
    // Values pass straight through in the same positions. For example, values (the BCHttpValues)
    // is the thirteenth argument and nav is the eighteenth.
    return new ChildcareStaffEditViewModel(handle, context, gsuc, gruc, csuc, siuc, apttiauc, gpuc, spuc, usuc, dsuc, sikgsikuc, values, gcsuc, gspuc, gupuc, gcuc, nav);
  }
}
