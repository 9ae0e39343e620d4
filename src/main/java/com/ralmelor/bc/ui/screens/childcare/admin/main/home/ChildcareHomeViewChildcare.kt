package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import androidx.compose.runtime.MutableState

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel

import java.util.Currency

/**
 * ViewModel of childcare for the selection in the dropdown.
 */
data class ChildcareHomeViewChildcare(
    override val id: Long,
    override val name: String,
    override val selected: MutableState<Boolean>,
    val currency: Currency,
) : IChildcareDropdownViewModel.ViewChildcare(
    id = id,
    name = name,
    selected = selected,
)
