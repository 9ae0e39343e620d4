/*
 * Registers ChildcareAdminBillingSettingsNotificationsViewModel in two Dagger map multibindings,
 * both keyed lazily by that class. KeyModule puts true under the key, and BindsModule maps the
 * same key to the view model typed as ViewModel.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules {
  private ChildcareAdminBillingSettingsNotificationsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks the class as present in the key map and carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingSettingsNotificationsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcareAdminBillingSettingsNotificationsViewModel.class)
    public abstract ViewModel binds(ChildcareAdminBillingSettingsNotificationsViewModel vm);
  }
}
