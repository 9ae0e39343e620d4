/*
 * A no-argument callback that sets the held confirm-invite flag to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.MutableState

internal class ShowInviteConfirmAction(
    val confirmInviteParent: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        confirmInviteParent.value = true
    }
}
