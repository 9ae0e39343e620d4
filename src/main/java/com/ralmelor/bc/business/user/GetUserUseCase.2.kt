package com.ralmelor.bc.business.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.user.model.User

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Fetches a snapshot of the active user and invokes [then] on the main thread.
 * No-ops if no user is available.
 */
fun ComponentActivity.withUser(then: (User) -> Unit) {
    // This runs a coroutine that first gets the entry point for the business layer,
    // then fetches the user flow snapshot to get the value for `then` to be executed.
    lifecycleScope.launch {
        val entryPoint = EntryPointAccessors.fromApplication(this@withUser, IoC.BusinessEntryPoint::class.java)
        val useCase = entryPoint.getUser()
        // first() reads only the current value and stops collecting. A null value skips then.
        // Leaving the lifecycle before it arrives cancels the coroutine, so then never runs.
        useCase().first()?.let { then(it) }
    }
}
