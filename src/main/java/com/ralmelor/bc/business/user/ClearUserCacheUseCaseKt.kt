/*
 * Launches the cache-clearing use case from the Hilt entry point in the activity's lifecycle
 * scope, with no id, so the active user's cache is cleared. Nothing reports when it completes.
 */
@file:JvmName("ClearUserCacheUseCaseKt")

package com.ralmelor.bc.business.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.ralmelor.bc.business.IoC

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.launch

fun ComponentActivity.clearUserCache() {
    lifecycleScope.launch {
        val userRepository = EntryPointAccessors.fromApplication<IoC.BusinessEntryPoint>(this@clearUserCache).clearUser()

        userRepository()
    }
}
