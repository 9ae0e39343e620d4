/*
 * Holds four reusable composable content lambdas: the OK and Cancel labels, a red trash icon and a
 * save label. Labels use colors matched to the surface each sits on, and the icon carries a
 * content description for accessibility.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.components.BCText

// Composable lambdas shared by the admin edit screen (button contents and the remove icon).
object `ComposableSingletons$ChildcareAdminEditViewKt` {
    /**
     * Text uses onPrimary so the OK label contrasts with a primary-filled button background.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        BCText(text = string(R.string.alert_dialog_ok), color = MaterialTheme.colorScheme.onPrimary)
    }
    /**
     * Text uses onBackground, so this label suits a button drawn on the background color rather
     * than on primary.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        BCText(text = string(R.string.alert_dialog_cancel), color = MaterialTheme.colorScheme.onBackground)
    }
    /**
     * Takes no RowScope receiver, so it fits slots expecting a plain composable rather than row
     * content.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(imageVector = ImageVector.vectorResource(R.drawable.trash), contentDescription =
            stringResource(R.string.adminchildcare_admin_field_remove_admin), tint = colorRed)
    }
    /**
     * Uses Material Text instead of BCText, so default theme text styling applies.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.adminchildcare_admin_save))
    }
}
