/*
 * Declares what the add-credit screen reads and calls: read-only State for the parent and the
 * saving flag, text holders for the four fields, and load and save. save takes the navigation
 * controller so it can leave the screen after success.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminParentAddCreditViewModel : IBCHttpValues {
    val parent: State<ChildcareAdminParentAddCreditViewModel.ParentData?>
    val amount: TextFieldValueHolder
    val note: TextFieldValueHolder
    val creditName: TextFieldValueHolder
    val description: TextFieldValueHolder
    val saving: State<Boolean>

    fun load()
    fun save(nav: AdminChildcareNavController)
}
