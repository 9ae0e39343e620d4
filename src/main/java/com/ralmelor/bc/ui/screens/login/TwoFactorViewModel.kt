/*
 * Backs the two-factor screen. send checks the entered code's length locally, then verifies it
 * with the login inside launchLoading with the saving state, and either flags the field with an
 * error message or calls the success callback. resend asks the resend use case to act on an id,
 * holds sending true while it runs, and then starts a 60-second countdown in
 * resendCooldownSeconds. A single stored cooldown job means each resend replaces any countdown
 * still running.
 */
package com.ralmelor.bc.ui.screens.login

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.user.Resend2FAUseCase
import com.ralmelor.bc.business.user.Verify2FAUseCase
import com.ralmelor.bc.business.user.model.AuthenticationFailure
import com.ralmelor.bc.business.user.model.AuthenticationSuccess
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class TwoFactorViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    val verify: Verify2FAUseCase,
    val resend2fa: Resend2FAUseCase,
) : ViewModel(), ITwoFactorViewModel {
    /**
     * Re-wrapped on every read, so each error message is resolved through a fresh
     * MyContextWrapper.wrap of the application context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)
    override val code =
        TextFieldValueHolder()
    override val saving = mutableStateOf(false)
    override val sending = mutableStateOf(false)
    override val resendCooldownSeconds = mutableStateOf(0)

    private var cooldownJob: Job? = null

    override fun send(login: String, onSuccess: () -> Unit) {
        // Trimming applies only to this length check, and the untrimmed text is what verify
        // receives. Example: " 12345 " trims to 5 characters and is rejected here without calling
        // verify.
        if (code.text.value.text.trim().length < 6) {
            code.isError.value = true
            code.supportingText.value = context.getString(R.string.twofa_error_code_too_small)
        } else {
            launchLoading(saving) {

                // On failure the field is flagged and given the incorrect-code message, and
                // onSuccess runs from inside the launched coroutine.
                when (verify(login, code.text.value.text)) {
                    AuthenticationFailure -> {
                        code.isError.value = true
                        code.supportingText.value = context.getString(R.string.twofa_error_code_incorrect)
                    }
                    is AuthenticationSuccess -> { onSuccess() }
                }
            }
        }
    }

    override fun resend(id: String) {
        viewModelScope.launch {
            sending.value = true
            // The cooldown starts only after resend2fa returns, so the countdown never runs while
            // the resend request is still in flight.
            resend2fa(id)
            sending.value = false
            startResendCooldown()
        }
    }

    // Counts down from 60 seconds, restarting any cooldown already running.
    private fun startResendCooldown() {
        cooldownJob?.cancel()
        cooldownJob = viewModelScope.launch {
            resendCooldownSeconds.value = 60
            // Ticks once a second. From 60 it reaches 0 after 60 ticks, about a minute, and
            // cancelling the job leaves the value wherever it stopped.
            while (resendCooldownSeconds.value > 0) {
                delay(1000)
                resendCooldownSeconds.value--
            }
        }
    }
}
