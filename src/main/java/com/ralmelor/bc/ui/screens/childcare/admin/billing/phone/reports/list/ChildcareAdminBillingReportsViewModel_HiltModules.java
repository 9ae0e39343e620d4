/*
 * Registers ChildcareAdminBillingReportsViewModel with Dagger map multibindings under its class
 * key. BindsModule puts the view model into a map of ViewModel bindings. KeyModule puts true into
 * a Boolean map under the same key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminBillingReportsViewModel_HiltModules {
  private ChildcareAdminBillingReportsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * An abstract binding with no body. The map value is the view model built by its own factory,
     * exposed as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingReportsViewModel.class)
    public abstract ViewModel binds(ChildcareAdminBillingReportsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true, so entries in this map mark presence only.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingReportsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
