/*
 * Registers AddAbsenceViewModel in two Dagger multibindings: BindsModule adds the instance to a
 * map of ViewModel keyed by the class's fully qualified name, and KeyModule adds that same name to
 * a set of strings.
 */
package com.ralmelor.bc.ui.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AddAbsenceViewModel_HiltModules {

    private AddAbsenceViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * This key and the string returned by KeyModule.provide must stay identical, so that a
         * name taken from the set also finds its entry in the map.
         */
        @Binds
        @IntoMap
        @StringKey("com.ralmelor.bc.ui.screens.home.AddAbsenceViewModel")
        public abstract ViewModel binds(AddAbsenceViewModel input);

    }

    @dagger.Module
    public static final class KeyModule {

        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {  return "com.ralmelor.bc.ui.screens.home.AddAbsenceViewModel"; }

    }
}
