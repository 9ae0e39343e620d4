/*
 * One invoice send slot: a day number, read per frequency, plus a time.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import org.threeten.bp.LocalTime

data class ChildcareAdminBillingProgramScheduleSend(
    val day: Int,
    val hour: LocalTime,
)
