/*
 * Registers ChildcarePostDocumentMessageOnTimelineModel with Hilt's view model multibindings in
 * two parts. KeyModule contributes the model's fully qualified class name to a string set.
 * BindsModule maps that same name to the model as a ViewModel. Both literals must name the same
 * class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcarePostDocumentMessageOnTimelineModel_HiltModules {
  /**
   * The private constructor blocks instantiation, because the outer class only groups the two
   * nested modules.
   */
  private ChildcarePostDocumentMessageOnTimelineModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument.ChildcarePostDocumentMessageOnTimelineModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinedocument.ChildcarePostDocumentMessageOnTimelineModel")
    public abstract ViewModel binds(ChildcarePostDocumentMessageOnTimelineModel vm);
  }
}
