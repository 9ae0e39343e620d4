/*
 * Contract a two-factor screen works against: an editable code field, two boolean states, an
 * integer countdown state, and send and resend actions.
 */
package com.ralmelor.bc.ui.screens.login

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder

interface ITwoFactorViewModel {
    val code: TextFieldValueHolder

    val saving: State<Boolean>
    val sending: State<Boolean>
    val resendCooldownSeconds: State<Int>

    fun send(login: String, onSuccess: () -> Unit)
    fun resend(id: String)
}
