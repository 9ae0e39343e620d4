/*
 * Holds one shared composable lambda that renders the attendance title from a localized string,
 * using the admin layout's title text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.main.ChildcareAdminMainLayoutTextTitle

internal object ComposableSingletonsChildcareAdminAttendanceViewKt {
    /**
     * Exposed as a plain static field, with no getter.
     */
    @JvmField
    val lambda: @Composable (() -> Unit) = @Composable {
        ChildcareAdminMainLayoutTextTitle(stringResource(R.string.childcare_admin_menu_attendance))
    }
}
