/*
 * Callback that only sets the shared confirmation flag to true; nothing here resets it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.MutableState

private class ConfirmActionSetter(
    private val confirmAction: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        confirmAction.value = true
    }
}
