package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register this ViewModel in the ViewModel multibinding maps.
 */
public final class ChildcareAdminBillingViewModel_HiltModules {
  private ChildcareAdminBillingViewModel_HiltModules() {
  }

  /**
   * Provides the Class of this ViewModel as a @LazyClassKey in a multibinding map.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true carries no data. The key alone registers the class in the map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingViewModel.class)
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
     * A LazyClassKey stores the key as a class-name string, so this ViewModel is not loaded until
     * it is looked up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingViewModel.class)
    public abstract ViewModel binds(ChildcareAdminBillingViewModel vm);
  }
}
