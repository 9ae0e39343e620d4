package com.ralmelor.bc.business.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.ralmelor.bc.business.IoC

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.launch

/**
 * Triggers a fresh user payload sync from the server.
 * Invokes [onComplete] after the sync finishes.
 *
 * Kotlin (with completion):
 *   updateFromServer { }
 *
 * Java:
 *   UpdateUserFromServerExtensionsKt.updateFromServer(activity, null);
 *
 * Java (with completion):
 *   UpdateUserFromServerExtensionsKt.updateFromServer(activity, () -> { ... });
 */
fun ComponentActivity.updateFromServer(onComplete: (() -> Unit)? = null) {
    // This runs a coroutine that first gets the entry point for the business layer,
    // then invokes `updateUserFromServer` before calling `onComplete`.
    lifecycleScope.launch {
        val entryPoint = EntryPointAccessors.fromApplication(this@updateFromServer, IoC.BusinessEntryPoint::class.java)
        val updateUserFromServer = entryPoint.updateUserFromServer()
        updateUserFromServer()
        // onComplete runs only after the sync returns normally. If the sync throws or the
        // activity's lifecycle ends first, the coroutine stops before this line and onComplete is
        // skipped.
        onComplete?.invoke()
    }
}
