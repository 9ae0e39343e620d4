/*
 * Names the three actions that change a program's state, each with a string resource label.
 * ACTIVE, INACTIVE and DRAFT map to PAUSE, RESUME and ACTIVATE respectively.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import com.ralmelor.bc.R

@Stable
enum class ChildcareAdminBillingProgramProgramStateToggleAction(@StringRes val label: Int) {
    PAUSE(R.string.billing_program_pause_program),
    RESUME(R.string.billing_program_resume_program),
    ACTIVATE(R.string.billing_program_activate),
}
