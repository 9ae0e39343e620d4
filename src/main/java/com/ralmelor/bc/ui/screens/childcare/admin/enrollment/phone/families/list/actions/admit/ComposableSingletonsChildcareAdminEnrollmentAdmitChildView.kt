/*
 * Holds one composable row-content lambda that draws the localized admit-child label with
 * Material3 Text; it is created once on the object and reused wherever it is referenced.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

// Label of the admit button.
internal object `ComposableSingletons$ChildcareAdminEnrollmentAdmitChildViewKt` {
    internal val `lambda$884892871`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.enrollment_families_admit_child))
    }
}
