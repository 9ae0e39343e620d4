/*
 * Registers the send-admission-forms view model in two maps keyed by its class. BindsModule maps
 * the class to the instance as a ViewModel, and KeyModule maps the same class to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules {
  private ChildcareAdminEnrollmentSendAdmissionFormsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentSendAdmissionFormsViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollmentSendAdmissionFormsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollmentSendAdmissionFormsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
