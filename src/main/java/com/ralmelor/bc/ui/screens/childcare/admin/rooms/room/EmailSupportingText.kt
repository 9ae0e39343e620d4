/*
 * Supporting-text slot for the email field that shows the holder's current supportingText as plain
 * Material text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.TextFieldValueHolder

internal class EmailSupportingText(private val field: TextFieldValueHolder) : @Composable Function0<Unit> {
    @Composable
    override fun invoke() {
        // When supportingText is null nothing is emitted, so the slot stays empty.
        field.supportingText.value?.let {
            Text(
                text = it,
            )
        }
    }
}
