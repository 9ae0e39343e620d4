/*
 * Declares two Dagger modules, both keyed by the bank-account view model class. BindsModule puts
 * the view model into a map of ViewModel values. KeyModule puts a true flag under the same key
 * into a map of booleans. Both use LazyClassKey, so the key is matched by the class name rather
 * than by a loaded Class object.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules {
  /**
   * Private constructor, because the outer class only groups the two nested modules.
   */
  private ChildcareAdminBillingSettingsBankAccountViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingSettingsBankAccountViewModel.class)
    public abstract ViewModel binds(ChildcareAdminBillingSettingsBankAccountViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingSettingsBankAccountViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
