/*
 * Hilt entry point that lets code outside injection fetch the singleton IToastHandler, which the
 * IoC module binds to ToastHandler.
 */
package com.ralmelor.bc.ui.theme.components

import dagger.Module
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object IoCEntryPoint {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ToastEntryPoint {
        fun toast(): IToastHandler
    }
}
