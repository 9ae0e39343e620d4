package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

/**
 * One cell of the selected children summary: a child, the count of the others, or an empty cell.
 */
sealed interface ChildcareAdminBillingProgramChild

data class ChildcareAdminBillingProgramChildChild(
    val id: Long,
    val name: String,
    val photo: String? = null,
) : ChildcareAdminBillingProgramChild

data class ChildcareAdminBillingProgramChildPlus(val plus: Int) : ChildcareAdminBillingProgramChild

data object ChildcareAdminBillingProgramChildBlank : ChildcareAdminBillingProgramChild
