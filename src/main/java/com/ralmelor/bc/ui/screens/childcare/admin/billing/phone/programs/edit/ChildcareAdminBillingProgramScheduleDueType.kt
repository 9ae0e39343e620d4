/*
 * Payment due rule: DaysAfter's due is a day count shown with plurals, and DayAt's due is a single
 * day number.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

sealed interface ChildcareAdminBillingProgramScheduleDueType {
    val due: Int
    data class DaysAfter(override val due: Int) : ChildcareAdminBillingProgramScheduleDueType
    data class DayAt(override val due: Int) : ChildcareAdminBillingProgramScheduleDueType
}
