/*
 * Collects a flow in a lifecycle scope while the owner is at least STARTED. The values are
 * discarded, so upstream operators do the work.
 */
package com.ralmelor.dc.extensions

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Catches collection errors and prints them, so the Job ends normally.
 */
inline fun <T> Flow<T>.launchWhenStarted(scope: LifecycleCoroutineScope): Job = scope.launchWhenStarted {
    try {
        collect()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
