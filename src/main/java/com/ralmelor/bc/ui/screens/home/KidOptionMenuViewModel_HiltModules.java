/*
 * Adds KidOptionMenuViewModel to two Dagger multibindings: BindsModule maps its fully qualified
 * name to the instance in a ViewModel map, and KeyModule puts the same name into a string set.
 */
package com.ralmelor.bc.ui.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class KidOptionMenuViewModel_HiltModules {

    private KidOptionMenuViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * This StringKey must equal the value returned by KeyModule.provide, so that set entries
         * and map keys refer to the same view model.
         */
        @Binds
        @IntoMap
        @StringKey("com.ralmelor.bc.ui.screens.home.KidOptionMenuViewModel")
        public abstract ViewModel binds(KidOptionMenuViewModel input);

    }

    @dagger.Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {  return "com.ralmelor.bc.ui.screens.home.KidOptionMenuViewModel"; }

    }
}
