@file:JvmName("SIKGetSignInKioskUseCaseKt")

package com.ralmelor.bc.business.childcares.signinkiosk

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.utils.BCUtils

import dagger.hilt.android.EntryPointAccessors

import java.util.logging.Level

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Loads the SignInKiosk configuration for the given [childcareId] once and passes it to
 * [then]. If loading fails, the error is logged and [then] is called with null.
 *
 * Cancelled automatically when this Activity is destroyed.
 *
 * @param childcareId Id of the childcare whose configuration to load.
 *  Pass `-1L` or any negative value to call [then] with null immediately.
 * @param then Called with the current [SignInKioskConfiguration] for [childcareId], or null.
 */
fun ComponentActivity.withSignInKiosk(
    childcareId: Long,
    then: (SignInKioskConfiguration?) -> Unit
) {
    // Negative ids return before any coroutine or dependency lookup, so then runs synchronously on
    // the calling thread.
    if (childcareId < 0L) {
        then(null)
        return
    }
    lifecycleScope.launch {
        runCatching {
            // The entry point is resolved inside runCatching, so a lookup failure also ends in
            // then(null) rather than escaping the coroutine.
            val businessEntryPoint = EntryPointAccessors.fromApplication(
                this@withSignInKiosk,
                IoC.BusinessEntryPoint::class.java
            )
            // first() suspends until the flow emits; an emitted null counts as success and is
            // passed on as is.
            businessEntryPoint.signInKioskConfiguration.invoke(childcareId)
                .first() // takes only the first emitted value, then stops collecting
        }
            .onSuccess { then(it) }
            .onFailure { e ->
                if (e is CancellationException) throw e
                BCUtils.log(
                    Level.WARNING,
                    "withSignInKiosk failed: ${e.message ?: e.javaClass.simpleName}"
                )
                then(null)
            }
    }
}
