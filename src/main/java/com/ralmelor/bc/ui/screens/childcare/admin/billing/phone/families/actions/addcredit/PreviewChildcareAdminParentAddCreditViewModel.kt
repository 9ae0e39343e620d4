/*
 * Gives previews a view model with empty text fields, saving set to false, load and save doing
 * nothing, and an empty header map. It leaves parent abstract, so each preview subclass supplies
 * the parent it shows.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminParentAddCreditViewModel : IChildcareAdminParentAddCreditViewModel {
    override val amount = TextFieldValueHolder()
    override val description = TextFieldValueHolder()
    override val creditName = TextFieldValueHolder()
    override val note = TextFieldValueHolder()
    override val saving: State<Boolean> = mutableStateOf(false)
    override fun load() {
    }

    override fun save(nav: AdminChildcareNavController) {
    }

    override fun headers() = mapOf<String, String>()
}
