/*
 * Describes a childcare dropdown view model: it exposes observable entries, each with its own
 * mutable selected flag, and takes the entry the user selects.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

interface IChildcareDropdownViewModel {
    fun selectChildcare(childcare: ViewChildcare)

    val childcares: State<List<ViewChildcare>>

    open class ViewChildcare(
        open val id: Long,
        open val name: String,
        open val selected: MutableState<Boolean>
    )
}
