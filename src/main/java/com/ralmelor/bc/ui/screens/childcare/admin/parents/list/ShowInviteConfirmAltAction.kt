/*
 * When invoked, sets the shared confirm-invite flag to true, with no other effect.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

import androidx.compose.runtime.MutableState

internal class ShowInviteConfirmAltAction(
    val confirmInviteParent: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        confirmInviteParent.value = true
    }
}
