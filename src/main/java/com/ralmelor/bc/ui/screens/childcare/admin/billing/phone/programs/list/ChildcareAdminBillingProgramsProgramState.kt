package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

/**
 * The state badge of a program row.
 */
enum class ChildcareAdminBillingProgramsProgramState {
    ACTIVE,
    INACTIVE,
    DRAFT,
    ENDED,
}
