package com.ralmelor.bc.ui.theme.components

import dagger.Binds
import dagger.Module

@Module
interface IoC {
    /**
     * Supplies ToastHandler wherever an IToastHandler is injected.
     */
    @Binds
    fun bindsToastHandler(toastHandler: ToastHandler): IToastHandler
}
