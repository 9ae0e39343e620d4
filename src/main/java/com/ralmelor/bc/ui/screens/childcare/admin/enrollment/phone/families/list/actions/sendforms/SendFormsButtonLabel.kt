/*
 * Holds the send-forms button content as a RowScope composable lambda that shows the localized
 * send-forms label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

internal val sendFormsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.enrollment_send_forms))
}
