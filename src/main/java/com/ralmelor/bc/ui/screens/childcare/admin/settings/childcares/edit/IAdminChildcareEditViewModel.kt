/*
 * Contract that the edit screen renders against, implemented both by the live view model and by
 * preview fakes; saving is only readable through it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IAdminChildcareEditViewModel {
    val childcareId: Long

    val name: TextFieldValueHolder
    val saving: State<Boolean>

    fun loadChildcare()
    fun save(nav: AdminChildcareNavController)
}
