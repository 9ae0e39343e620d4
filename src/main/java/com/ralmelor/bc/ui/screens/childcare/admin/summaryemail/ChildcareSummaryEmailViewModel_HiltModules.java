/*
 * Registers ChildcareSummaryEmailViewModel with Hilt via a binds module and a key module that
 * share the view model's fully qualified class name.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.summaryemail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareSummaryEmailViewModel_HiltModules {
  private ChildcareSummaryEmailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the String-keyed ViewModel map; this key and the string
     * KeyModule.provide returns must match character for character to refer to the same view
     * model.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.summaryemail.ChildcareSummaryEmailViewModel")
    public abstract ViewModel binds(ChildcareSummaryEmailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.summaryemail.ChildcareSummaryEmailViewModel";
    }
  }
}
