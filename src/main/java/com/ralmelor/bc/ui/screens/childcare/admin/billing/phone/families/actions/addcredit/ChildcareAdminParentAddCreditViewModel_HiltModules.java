/*
 * Registers ChildcareAdminParentAddCreditViewModel with Dagger through two map multibindings keyed
 * by its class. KeyModule contributes true to a boolean map, and BindsModule contributes the view
 * model, typed as ViewModel, to a map of view models.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminParentAddCreditViewModel_HiltModules {
  /**
   * The private constructor keeps this container class from being instantiated.
   */
  private ChildcareAdminParentAddCreditViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminParentAddCreditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding exposes the view model only as ViewModel, so consumers read it from that map
     * type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminParentAddCreditViewModel.class)
    public abstract ViewModel binds(ChildcareAdminParentAddCreditViewModel vm);
  }
}
