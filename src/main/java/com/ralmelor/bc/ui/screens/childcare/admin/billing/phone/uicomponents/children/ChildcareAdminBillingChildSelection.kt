/*
 * Holds one child as a selectable list item: id, name, optional photo, plus observable selected
 * and displayed flags.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ChildcareAdminBillingChildSelection(
    val id: Long,
    val name: String,
    val photo: String?,
    val selected: MutableState<Boolean> = mutableStateOf(false),
    val displayed: MutableState<Boolean> = mutableStateOf(true)
)
