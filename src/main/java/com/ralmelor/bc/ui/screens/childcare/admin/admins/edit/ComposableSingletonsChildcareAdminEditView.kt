/*
 * Defines composable lambdas as top-level values that the admin edit screen can hand to button and
 * icon slots. The OK and Cancel contents read their text through the string helper and draw it
 * with BCText, while the save content uses stringResource with Material Text. The RowScope
 * receiver matches Button-style content slots.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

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

// Contents of the admin edit screen's buttons and remove icon
internal val okButtonContent: @Composable RowScope.() -> Unit = {
    BCText(
        text = string(R.string.alert_dialog_ok),
        color = MaterialTheme.colorScheme.onPrimary
    )
}
/**
 * Same shape as the OK content, but its text takes the onBackground colour instead of onPrimary.
 */
internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    BCText(
        text = string(R.string.alert_dialog_cancel),
        color = MaterialTheme.colorScheme.onBackground
    )
}
/**
 * Has no RowScope receiver, so it fits slots that take a plain composable lambda. Its content
 * description gives accessibility services the remove-admin label, and the red tint does not
 * change with the theme.
 */
internal val removeAdminIcon: @Composable () -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.trash),
        contentDescription = stringResource(id = R.string.adminchildcare_admin_field_remove_admin),
        tint = colorRed
    )
}
/**
 * No colour is passed, so Text falls back to the content colour that its enclosing container
 * provides.
 */
internal val saveButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.adminchildcare_admin_save))
}
