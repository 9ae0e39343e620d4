package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register this ViewModel in the ViewModel multibinding maps.
 */
public final class ChildcareAdminBillingSettingsTaxViewModel_HiltModules {
  private ChildcareAdminBillingSettingsTaxViewModel_HiltModules() {
  }

  /**
   * Provides the Class of this ViewModel as a @LazyClassKey in a multibinding map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true carries no data. The key alone records this class in the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingSettingsTaxViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Binds this ViewModel into a multibinding map keyed by its class.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A LazyClassKey stores the key as a class-name string, so the ViewModel class is not loaded
     * until it is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingSettingsTaxViewModel.class)
    public abstract ViewModel binds(ChildcareAdminBillingSettingsTaxViewModel vm);
  }
}
