/*
 * Defines the UI enrollment statuses, each carrying the string resource for its text, and draws
 * each one as a colored label. Label chooses the label component and colors for each constant.
 * editableFields is derived by leaving out three of the seven statuses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.invoiceArchived
import com.ralmelor.bc.ui.theme.invoiceArchivedContainer
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCOrangeLabel

/**
 * The declaration order differs from the business enum. values() returns constants in this order,
 * and editableFields keeps it.
 */
enum class EnrollmentStatusData(@StringRes val label: Int) {
    PROSPECT(R.string.enrollment_status_prospect),
    WAITLISTED(R.string.enrollment_status_waitlisted),
    TOURED(R.string.enrollment_status_toured),
    APPLIED(R.string.enrollment_status_applied),
    ADMITTED(R.string.enrollment_status_admitted),
    ARCHIVED(R.string.enrollment_status_archived),
    ENROLLING(R.string.enrollment_status_enrolling);
    @Composable
    fun Label() {
        // PROSPECT, TOURED, ADMITTED and ENROLLING share the primary container colors. APPLIED
        // uses the green label, WAITLISTED the orange one, and ARCHIVED the invoice archived
        // colors.
        when(this) {
            PROSPECT -> BCLabel(stringResource(label),
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.primary
            )
            TOURED -> BCLabel(stringResource(label),
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.primary
            )
            APPLIED -> BCGreenLabel(stringResource(label))
            ADMITTED -> BCLabel(stringResource(label),
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.primary
            )
            ENROLLING -> BCLabel(stringResource(label),
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.primary
            )
            WAITLISTED -> BCOrangeLabel(stringResource(label))
            ARCHIVED -> BCLabel(stringResource(label),
                containerColor = invoiceArchivedContainer,
                contentColor = invoiceArchived
            )
        }

    }

    companion object {
        /**
         * Example: the seven constants minus ADMITTED, ARCHIVED and ENROLLING leave PROSPECT,
         * WAITLISTED, TOURED and APPLIED, in that order. The list is computed once, when the
         * companion object is initialized.
         */
        val editableFields: List<EnrollmentStatusData> = values().filterNot {
            it in listOf(ADMITTED, ARCHIVED, ENROLLING)
        }
    }
}
