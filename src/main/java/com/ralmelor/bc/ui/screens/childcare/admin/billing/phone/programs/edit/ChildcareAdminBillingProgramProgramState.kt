/*
 * Lists the states a billing program can be in. Each state pairs a string resource label with the
 * toggle action the screen offers from it, or null when none applies.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import com.ralmelor.bc.R

@Stable
enum class ChildcareAdminBillingProgramProgramState(
    @StringRes val label: Int,
    val action: ChildcareAdminBillingProgramProgramStateToggleAction?,
) {
    ACTIVE(
        R.string.billing_program_state_active,
        ChildcareAdminBillingProgramProgramStateToggleAction.PAUSE
    ),
    INACTIVE(
        R.string.billing_program_state_inactive,
        ChildcareAdminBillingProgramProgramStateToggleAction.RESUME
    ),
    DRAFT(
        R.string.billing_program_state_draft,
        ChildcareAdminBillingProgramProgramStateToggleAction.ACTIVATE
    ),
    /**
     * ENDED is the only state with a null action, so code reading action must handle the missing
     * toggle.
     */
    ENDED(
        R.string.billing_program_state_ended,
        null
    ),
}
