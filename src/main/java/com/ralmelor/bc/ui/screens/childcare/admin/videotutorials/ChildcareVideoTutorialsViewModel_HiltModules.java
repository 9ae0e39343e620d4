/*
 * Registers ChildcareVideoTutorialsViewModel with Dagger under its fully qualified class name:
 * BindsModule adds it to a string-keyed map of ViewModel, and KeyModule adds that same name to a
 * set of strings.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.videotutorials;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareVideoTutorialsViewModel_HiltModules {
  private ChildcareVideoTutorialsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the string in KeyModule.provide must be edited together if the class is moved
     * or renamed.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.videotutorials.ChildcareVideoTutorialsViewModel")
    public abstract ViewModel binds(ChildcareVideoTutorialsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.videotutorials.ChildcareVideoTutorialsViewModel";
    }
  }
}
