package com.ralmelor.bc.business.user

import android.content.Context

import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.utils.BCUtils

import dagger.hilt.android.EntryPointAccessors

import java.util.logging.Level

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Convenience function for Java clients to fetch user privileges without needing
 * to work directly with Flow/coroutines.
 *
 * Java usage:
 * ```
 * fetchUserPrivileges(context, childcareId, privileges -> {
 *     // Use privileges here (called on the main thread)
 * });
 * ```
 *
 * @param context Any context; its application context is used
 * @param childcareId The childcare ID to fetch privileges for
 * @param callback Called with the privileges result on the main thread
 */
fun fetchUserPrivileges(
    context: Context,
    childcareId: Long,
    callback: PrivilegesCallback
) {
    // Launches a coroutine on the main thread to access the Flow
    CoroutineScope(Dispatchers.Main).launch {
        // Any throwable, whether from the entry point lookup or the flow, ends in the callback
        // with default UserPrivileges. The callback therefore runs at most once per call. This
        // scope belongs to no lifecycle, and if the flow never emits, the callback never runs.
        runCatching {
            // Get the business entry point
            val entryPoint = EntryPointAccessors.fromApplication(
                context.applicationContext,
                IoC.BusinessEntryPoint::class.java
            )

            // Fetch the flow and get the first (current) value
            entryPoint.userPrivileges(childcareId).first()
        }.onSuccess { result ->
            callback.onPrivileges(result)
        }.onFailure { error ->
            BCUtils.log(Level.WARNING, "fetchUserPrivileges failed: ${error.message ?: error.javaClass.simpleName}")
            // On error, return default privileges
            callback.onPrivileges(UserPrivileges())
        }
    }
}
