/*
 * A composable that shows the email field's supporting text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class DisplayCommonLoginEmailSupportingText(
    private val commonLogin: CommonLoginAuth,
) {
    @Composable
    operator fun invoke() {
        // A null value emits no Text, so nothing is drawn in the slot.
        commonLogin.email.supportingText.value?.let { Text(it) }
    }
}
