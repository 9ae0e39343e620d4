package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcareTeacherEditViewModel_HiltModules {
  private ChildcareTeacherEditViewModel_HiltModules() {
  }

  /**
   * The module that provides the fully qualified name of this ViewModel.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds below character for character. The set of names and the
      // view model map are joined by this string.
      return "com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit.ChildcareTeacherEditViewModel";
    }
  }

  /**
   * The module that binds this ViewModel into the map keyed by its fully qualified name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key equal to KeyModule.provide(). If they diverge, the name is registered without
     * a matching binding.
     */
    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit.ChildcareTeacherEditViewModel")
    public abstract ViewModel binds(ChildcareTeacherEditViewModel vm);
  }
}
