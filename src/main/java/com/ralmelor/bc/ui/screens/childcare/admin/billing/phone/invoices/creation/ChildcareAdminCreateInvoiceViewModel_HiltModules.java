/*
 * Registers the create-invoice view model with Hilt through two Dagger modules that share the same
 * lazy class key. One module puts a true flag into a map, and the other puts the view model itself
 * into a ViewModel map.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminCreateInvoiceViewModel_HiltModules {
  private ChildcareAdminCreateInvoiceViewModel_HiltModules() {
  }

  /**
   * Contributes the entry that marks the view model class as injectable through Hilt's view model
   * lookup.
   */
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminCreateInvoiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminCreateInvoiceViewModel.class)
    public abstract ViewModel binds(ChildcareAdminCreateInvoiceViewModel vm);
  }
}
