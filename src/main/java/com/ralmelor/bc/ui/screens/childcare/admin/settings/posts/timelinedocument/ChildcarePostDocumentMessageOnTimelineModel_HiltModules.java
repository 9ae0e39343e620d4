/*
 * Registers the model in two Hilt maps under a lazy class key, which keys entries by the class
 * name string instead of a Class object. BindsModule puts the model into the ViewModel map, and
 * KeyModule adds a true entry under the same key.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChildcarePostDocumentMessageOnTimelineModel_HiltModules {
  private ChildcarePostDocumentMessageOnTimelineModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChildcarePostDocumentMessageOnTimelineModel.class)
    public abstract ViewModel binds(ChildcarePostDocumentMessageOnTimelineModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChildcarePostDocumentMessageOnTimelineModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
