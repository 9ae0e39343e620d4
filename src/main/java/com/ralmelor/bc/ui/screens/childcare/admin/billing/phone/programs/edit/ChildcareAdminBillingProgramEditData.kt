package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule.ChildcareAdminBillingProgramEditSchedule
import java.util.Currency

/**
 * The schedule form of a program while its sheet is open; confirmed back into the program data.
 */
data class ChildcareAdminBillingProgramEditData(
    val id: Long,
    val schedule: ChildcareAdminBillingProgramEditSchedule,
    val currency: Currency,
)
