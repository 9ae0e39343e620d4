/*
 * Registers ChildcareAdminEnrollOnlinePaymentViewModel with Dagger through two map multibindings
 * that share the same class key. KeyModule puts the value true into a map of booleans, and
 * BindsModule puts the view model itself, typed as ViewModel, into a map of view models.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of the two modules from being instantiated.
   */
  private ChildcareAdminEnrollOnlinePaymentViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollOnlinePaymentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The view model is bound under the ViewModel type, so lookups must go through that map type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminEnrollOnlinePaymentViewModel.class)
    public abstract ViewModel binds(ChildcareAdminEnrollOnlinePaymentViewModel vm);
  }
}
