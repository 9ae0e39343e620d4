/*
 * Extends the dropdown's ViewChildcare entry with a currency, passing id, name and selected to the
 * parent constructor.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import java.util.Currency

/**
 * Because selected is a MutableState, setting its value changes this entry in place without
 * copy().
 */
data class ChildcareHomeViewChildcare(
    override val id: Long,
    override val name: String,
    override val selected: MutableState<Boolean>,
    val currency: Currency
) : IChildcareDropdownViewModel.ViewChildcare(id, name, selected)
