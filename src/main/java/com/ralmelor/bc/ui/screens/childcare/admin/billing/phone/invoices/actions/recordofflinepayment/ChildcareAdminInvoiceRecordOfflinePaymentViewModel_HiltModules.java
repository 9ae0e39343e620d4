/*
 * Registers ChildcareAdminInvoiceRecordOfflinePaymentViewModel in Hilt's view model multibinding
 * maps under a lazy class key. BindsModule maps that key to the view model as a ViewModel, and
 * KeyModule maps the same key to the constant true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules {
  private ChildcareAdminInvoiceRecordOfflinePaymentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This method has no body; Dagger supplies the ViewModel map value from the view model's own
     * binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminInvoiceRecordOfflinePaymentViewModel.class)
    public abstract ViewModel binds(ChildcareAdminInvoiceRecordOfflinePaymentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminInvoiceRecordOfflinePaymentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
