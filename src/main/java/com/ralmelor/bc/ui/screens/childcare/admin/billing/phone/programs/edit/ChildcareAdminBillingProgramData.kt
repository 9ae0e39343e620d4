package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IEditableNameData
import java.util.Currency

/**
 * The program shown on the edit screen. A null schedule means none has been confirmed yet.
 */
data class ChildcareAdminBillingProgramData(
    val id: Long,
    override val name: TextFieldValueHolder,
    val status: MutableState<ChildcareAdminBillingProgramProgramState>,
    val schedule: ChildcareAdminBillingProgramSchedule?,
    val currency: Currency,
) : IEditableNameData
