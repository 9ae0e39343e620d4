/*
 * Builds a ChildcareTeacherEditViewModel from thirteen Providers that the constructor or create()
 * stores. Each get() call pulls one value from every provider and hands them, through newInstance,
 * to the view model's constructor. The factory keeps no other state, so every get() returns a
 * distinct view model. Whether the dependencies themselves are fresh depends on how each provider
 * is bound.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.ralmelor.bc.business.childcares.AssignPincodeToTeacherIfAvailableUseCase;
import com.ralmelor.bc.business.childcares.GeneratePincodeUseCase;
import com.ralmelor.bc.business.childcares.GetChildcareUseCase;
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase;
import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase;
import com.ralmelor.bc.business.childcares.staff.SendPincodeUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.CreateTeacherUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.DeleteTeacherUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.GetTeacherUseCase;
import com.ralmelor.bc.business.childcares.staff.teachers.UpdateTeacherUseCase;
import com.ralmelor.bc.repository.http.BCHttpValues;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which is a javax.inject Provider, so the graph can treat this class
 * like any other source of ChildcareTeacherEditViewModel.
 */
public final class ChildcareTeacherEditViewModel_Factory implements Factory<ChildcareTeacherEditViewModel> {
  /**
   * Each field keeps the Provider rather than its value, so the dependencies are resolved on every
   * get() call instead of once when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GetTeacherUseCase> getTeacherProvider;

  private final Provider<GetRoomsUseCase> getRoomsProvider;

  private final Provider<GetChildcareUseCase> getChildcareProvider;

  private final Provider<CreateTeacherUseCase> createTeacherProvider;

  private final Provider<SendInvitationUseCase> inviteProvider;

  private final Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider;

  /**
   * Feeds the view model's generateAndAssignPincode parameter. The field is named after that
   * parameter, not after the GeneratePincodeUseCase type it supplies.
   */
  private final Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider;

  private final Provider<SendPincodeUseCase> sendPincodeProvider;

  private final Provider<UpdateTeacherUseCase> updateTeacherProvider;

  private final Provider<DeleteTeacherUseCase> deleteTeacherProvider;

  private final Provider<BCHttpValues> bcHttpValuesProvider;

  /**
   * Takes the providers in the same order as the view model's constructor parameters. No argument
   * is checked for null here, so a null provider fails only later, with a NullPointerException,
   * when get() calls it.
   */
  public ChildcareTeacherEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<GetTeacherUseCase> getTeacherProvider,
      Provider<GetRoomsUseCase> getRoomsProvider, Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<CreateTeacherUseCase> createTeacherProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider,
      Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider,
      Provider<SendPincodeUseCase> sendPincodeProvider,
      Provider<UpdateTeacherUseCase> updateTeacherProvider,
      Provider<DeleteTeacherUseCase> deleteTeacherProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.getTeacherProvider = getTeacherProvider;
    this.getRoomsProvider = getRoomsProvider;
    this.getChildcareProvider = getChildcareProvider;
    this.createTeacherProvider = createTeacherProvider;
    this.inviteProvider = inviteProvider;
    this.assignPincodeIfAvailableProvider = assignPincodeIfAvailableProvider;
    this.generateAndAssignPincodeProvider = generateAndAssignPincodeProvider;
    this.sendPincodeProvider = sendPincodeProvider;
    this.updateTeacherProvider = updateTeacherProvider;
    this.deleteTeacherProvider = deleteTeacherProvider;
    this.bcHttpValuesProvider = bcHttpValuesProvider;
  }

  @Override
  public ChildcareTeacherEditViewModel get() {
    // The thirteen provider calls run left to right in argument order, so the SavedStateHandle is
    // obtained first and the BCHttpValues last. An exception from any provider stops creation
    // before the view model constructor runs.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), getTeacherProvider.get(), getRoomsProvider.get(), getChildcareProvider.get(), createTeacherProvider.get(), inviteProvider.get(), assignPincodeIfAvailableProvider.get(), generateAndAssignPincodeProvider.get(), sendPincodeProvider.get(), updateTeacherProvider.get(), deleteTeacherProvider.get(), bcHttpValuesProvider.get());
  }

  /**
   * Static entry point for obtaining this factory. It only forwards to the constructor and caches
   * nothing, so two calls give two separate factories.
   */
  public static ChildcareTeacherEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<GetTeacherUseCase> getTeacherProvider,
      Provider<GetRoomsUseCase> getRoomsProvider, Provider<GetChildcareUseCase> getChildcareProvider,
      Provider<CreateTeacherUseCase> createTeacherProvider,
      Provider<SendInvitationUseCase> inviteProvider,
      Provider<AssignPincodeToTeacherIfAvailableUseCase> assignPincodeIfAvailableProvider,
      Provider<GeneratePincodeUseCase> generateAndAssignPincodeProvider,
      Provider<SendPincodeUseCase> sendPincodeProvider,
      Provider<UpdateTeacherUseCase> updateTeacherProvider,
      Provider<DeleteTeacherUseCase> deleteTeacherProvider,
      Provider<BCHttpValues> bcHttpValuesProvider) {
    return new ChildcareTeacherEditViewModel_Factory(savedStateHandleProvider, contextProvider, getTeacherProvider, getRoomsProvider, getChildcareProvider, createTeacherProvider, inviteProvider, assignPincodeIfAvailableProvider, generateAndAssignPincodeProvider, sendPincodeProvider, updateTeacherProvider, deleteTeacherProvider, bcHttpValuesProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved. get() delegates here, so
   * both paths share one construction call.
   */
  public static ChildcareTeacherEditViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, GetTeacherUseCase getTeacher, GetRoomsUseCase getRooms,
      GetChildcareUseCase getChildcare, CreateTeacherUseCase createTeacher,
      SendInvitationUseCase invite,
      AssignPincodeToTeacherIfAvailableUseCase assignPincodeIfAvailable,
      GeneratePincodeUseCase generateAndAssignPincode, SendPincodeUseCase sendPincode,
      UpdateTeacherUseCase updateTeacher, DeleteTeacherUseCase deleteTeacher,
      BCHttpValues bcHttpValues) {
    return new ChildcareTeacherEditViewModel(savedStateHandle, context, getTeacher, getRooms, getChildcare, createTeacher, invite, assignPincodeIfAvailable, generateAndAssignPincode, sendPincode, updateTeacher, deleteTeacher, bcHttpValues);
  }
}
