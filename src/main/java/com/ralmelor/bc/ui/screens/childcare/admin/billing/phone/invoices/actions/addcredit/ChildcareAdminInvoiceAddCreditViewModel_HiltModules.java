/*
 * Registers ChildcareAdminInvoiceAddCreditViewModel in two Dagger map multibindings keyed lazily
 * by its class: KeyModule adds a marker entry and BindsModule adds the view model as a ViewModel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminInvoiceAddCreditViewModel_HiltModules {
  private ChildcareAdminInvoiceAddCreditViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The boolean is only a presence marker; the class key carries the meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminInvoiceAddCreditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Creates nothing itself; the instance comes from the view model's own factory and is exposed
     * under the ViewModel type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminInvoiceAddCreditViewModel.class)
    public abstract ViewModel binds(ChildcareAdminInvoiceAddCreditViewModel vm);
  }
}
