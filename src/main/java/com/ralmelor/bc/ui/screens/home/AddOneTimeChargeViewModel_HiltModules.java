/*
 * Registers AddOneTimeChargeViewModel with Dagger twice over: BindsModule binds the instance into
 * a ViewModel map under its fully qualified class name, and KeyModule contributes that same name
 * to a string set.
 */
package com.ralmelor.bc.ui.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AddOneTimeChargeViewModel_HiltModules {

    private AddOneTimeChargeViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * The map key here and the string in KeyModule.provide must match exactly, or a name found
         * in the set would have no matching map entry.
         */
        @Binds
        @IntoMap
        @StringKey("com.ralmelor.bc.ui.screens.home.AddOneTimeChargeViewModel")
        public abstract ViewModel binds(AddOneTimeChargeViewModel input);

    }

    @dagger.Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {  return "com.ralmelor.bc.ui.screens.home.AddOneTimeChargeViewModel"; }

    }
}
