/*
 * Hilt singleton module that supplies ToastHandler wherever IToastHandler is injected.
 */
package com.ralmelor.bc.ui.theme.components

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface IoC {
    @Binds
    fun bindsToastHandler(toastHandler: ToastHandler): IToastHandler
}
