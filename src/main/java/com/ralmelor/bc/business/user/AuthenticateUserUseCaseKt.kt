/*
 * Runs a login from an activity. A coroutine in the activity's lifecycle scope gets the
 * authentication use case from the Hilt entry point, calls it, and hands the result to one of
 * three callbacks. On success the returned key is stored in preferences before onSuccess is
 * called. Both two-factor variants go to onTwoFactor.
 */
@file:JvmName("AuthenticateUserUseCaseKt")

package com.ralmelor.bc.business.user

import androidx.core.app.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.user.model.AuthenticationFailure
import com.ralmelor.bc.business.user.model.AuthenticationSuccess
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactor
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactorMobile
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactorNewCountry

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

fun ComponentActivity.authenticate(
    login: String,
    password: String,
    onSuccess: () -> Unit,
    onTwoFactor: (AuthenticationTwoFactor) -> Unit,
    onFailure: () -> Unit
) {
    // The coroutine is cancelled along with the activity, and if that happens before the result
    // arrives, no callback runs.
    lifecycleScope.launch {
        val authuc = EntryPointAccessors.fromApplication<IoC.BusinessEntryPoint>(this@authenticate).authenticate()
        try {
            when (val state = authuc(login, password)) {
                is AuthenticationFailure -> onFailure()
                is AuthenticationSuccess -> {
                    // The key is saved first, so code in onSuccess already sees it.
                    BCPreferences.setUuid(state.key)
                    onSuccess()
                }
                is AuthenticationTwoFactorMobile -> onTwoFactor(state)
                is AuthenticationTwoFactorNewCountry -> onTwoFactor(state)
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that it is not reported as a failed login.
            throw error
        } catch (error: Throwable) {
            // Any other thrown error is reported like rejected credentials, with no detail passed on.
            onFailure()
        }
    }
}
