/*
 * Hooks ChildcarePostTextMessageOnTimelineViewModel into Hilt's view model multibindings in two
 * parts. KeyModule adds the class's fully qualified name to a string set. BindsModule uses that
 * identical name as the map key for the ViewModel binding. The two literals must stay equal.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ChildcarePostTextMessageOnTimelineViewModel_HiltModules {
  /**
   * The constructor is private because this class only serves as a container for the nested
   * modules.
   */
  private ChildcarePostTextMessageOnTimelineViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext.ChildcarePostTextMessageOnTimelineViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ralmelor.bc.ui.screens.childcare.admin.posts.timelinetext.ChildcarePostTextMessageOnTimelineViewModel")
    public abstract ViewModel binds(ChildcarePostTextMessageOnTimelineViewModel vm);
  }
}
