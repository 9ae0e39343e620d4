/*
 * Turns a click on a billing program into navigation to that program's edit screen, scoped to the
 * childcare currently marked selected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ScreenChildcareAdminBillingProgramNav

// Click handler in [DisplayChildcareAdminBillingPrograms]: opens the program for the selected childcare
internal class SelectedChildcareBillingProgramClick(
    private val nav: AdminChildcareNavController,
    private val vm: IChildcareAdminBillingProgramsViewModel,
    private val program: ChildcareAdminBillingProgramsProgramData
) : () -> Unit {

    override fun invoke() {
        // The selection is read at click time. If no childcare is selected, first throws
        // NoSuchElementException, and if several are selected, the earliest in the list wins.
        val childcareId = vm.childcares.value.first { it.selected.value }.id
        ScreenChildcareAdminBillingProgramNav.goBillingProgram(nav, childcareId, program.id)
    }
}
