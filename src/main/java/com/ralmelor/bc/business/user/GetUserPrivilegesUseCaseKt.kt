@file:JvmName("GetUserPrivilegesUseCaseKt")

package com.ralmelor.bc.business.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.EntryPointAccessors
import java.util.logging.Level
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * Asynchronously await the active user's privileges for [childcareId] and pass them to [then].
 * Runs in the receiver's [lifecycleScope], so the await is automatically cancelled if the
 * caller is destroyed before the first emission.
 *
 * Falls back to a default (empty) [UserPrivileges] when the underlying flow throws, after
 * logging a warning.
 */
fun ComponentActivity.withPrivileges(childcareId: Long, then: (UserPrivileges) -> Unit) {
    // lifecycleScope runs on the main thread, so then is invoked there too.
    lifecycleScope.launch {
        runCatching {
            EntryPointAccessors.fromApplication(this@withPrivileges, IoC.BusinessEntryPoint::class.java)
                .userPrivileges(childcareId)
                .first()
        }.fold(
            onSuccess = { then(it) },
            onFailure = { error ->
                if (error is CancellationException) throw error
                BCUtils.log(Level.WARNING, "withPrivileges failed: ${error.message ?: error.javaClass.simpleName}")
                then(UserPrivileges())
            }
        )
    }
}
