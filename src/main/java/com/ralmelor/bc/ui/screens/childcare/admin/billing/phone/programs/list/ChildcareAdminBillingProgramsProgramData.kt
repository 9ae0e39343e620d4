package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

/**
 * One row of the programs list, with its texts already formatted. A warning replaces the billing
 * line.
 */
data class ChildcareAdminBillingProgramsProgramData(
    val id: Long,
    val title: String,
    val amount: String,
    val period: String,
    val state: ChildcareAdminBillingProgramsProgramState?,
    val nextTrigger: String?,
    val warning: String?,
)
