/*
 * Declares two Dagger modules for ChildcareAdminFamiliesOnlinePaymentViewModel under the same
 * class key. BindsModule adds the view model to a map of ViewModel bindings. KeyModule adds a true
 * flag to a map of booleans. LazyClassKey matches the key by class name, so the view model class
 * is not loaded just to build the maps.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminFamiliesOnlinePaymentViewModel_HiltModules {
  private ChildcareAdminFamiliesOnlinePaymentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminFamiliesOnlinePaymentViewModel.class)
    public abstract ViewModel binds(ChildcareAdminFamiliesOnlinePaymentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminFamiliesOnlinePaymentViewModel.class)
    public static boolean provide() {
      // The value carries no information of its own; only the entry's presence under this class
      // key matters.
      return true;
    }
  }
}
