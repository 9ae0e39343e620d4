/*
 * Registers ChildcareAdminBillingReportViewModel with Dagger map multibindings under its class
 * key. BindsModule puts the view model into a map of ViewModel bindings. KeyModule puts true into
 * a Boolean map under the same key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminBillingReportViewModel_HiltModules {
  private ChildcareAdminBillingReportViewModel_HiltModules() {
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
    @LazyClassKey(ChildcareAdminBillingReportViewModel.class)
    public abstract ViewModel binds(ChildcareAdminBillingReportViewModel vm);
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
    @LazyClassKey(ChildcareAdminBillingReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
