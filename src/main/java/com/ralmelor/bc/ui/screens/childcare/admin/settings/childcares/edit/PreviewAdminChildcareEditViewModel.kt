/*
 * Gives previews a fixed state: childcare id 1, a prefilled name, saving always false, and actions
 * that do nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

/**
 * Abstract, so previews must create it as an anonymous subclass.
 */
abstract class PreviewAdminChildcareEditViewModel : IAdminChildcareEditViewModel {

    override val childcareId = 1L

    override val name = TextFieldValueHolder("My Childcare")
    override val saving: State<Boolean> = mutableStateOf(false)
    override fun loadChildcare() {}
    override fun save(nav: AdminChildcareNavController) {}
}
