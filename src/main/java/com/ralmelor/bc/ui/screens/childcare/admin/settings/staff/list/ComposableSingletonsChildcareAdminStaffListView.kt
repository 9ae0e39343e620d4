package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Label of the "add staff" button: a single line that shrinks down to 10sp to fit.
 */
internal val addStaffButtonContent: @Composable RowScope.() -> Unit = {
        AutoSizeText(
            text = stringResource(R.string.adminchildcare_stafflist_add_staff),
            maxLines = 1,
            defaultTextStyle = bcTextStyleDefaults(fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onPrimary),
            autoSizeConstraint = AutoSizeConstraint(
                minFontSize = 10.sp)
        )
}
