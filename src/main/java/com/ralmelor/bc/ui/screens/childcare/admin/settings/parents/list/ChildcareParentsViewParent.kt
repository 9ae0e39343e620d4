/*
 * Holds one row of the childcare parents list, plus a per-row MutableState flag that starts false
 * and that Compose watches so only that row redraws.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcareParentsViewParent(
    val id: Long,
    val name: String,
    val email: String?,
    val phone: String?,
    val kids: List<ChildcareParentsViewKid>,
    val invite: ChildcareParentsViewParentInviteStatus?,
    val invitingParent: MutableState<Boolean> = mutableStateOf(false)
)
