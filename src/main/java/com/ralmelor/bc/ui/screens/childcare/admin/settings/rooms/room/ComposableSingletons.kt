/*
 * Holds fixed composable slot contents for the room screen: several button labels, a red trash
 * icon and a delete confirmation text. Each is kept as one shared value, so callers pass the same
 * lambda instance every time. The strings are read from resources during composition, so the text
 * follows the current locale.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.components.BCText

internal object ComposableSingletons {
    /**
     * The cancel label uses the onBackground color, while the OK label below uses onPrimary, which
     * contrasts with a primary-colored button.
     */
    val lambda_1559650893: @Composable (RowScope.() -> Unit) = { BCText(stringResource(R.string.common_cancel), textColor = MaterialTheme.colorScheme.onBackground) }
    val lambda_1794879773: @Composable (RowScope.() -> Unit) = { BCText(stringResource(R.string.common_ok), textColor = MaterialTheme.colorScheme.onPrimary) }
    val lambda_689234280: @Composable (RowScope.() -> Unit) = { BCText(stringResource(R.string.common_cancel)) }
    /**
     * The trash icon is tinted colorRed and carries a content description for accessibility.
     */
    val lambda_730997462: @Composable (() -> Unit) = { Icon(ImageVector.vectorResource(R.drawable.trash), stringResource(R.string.adminchildcare_room_delete_desc), tint = colorRed) }
    val lambda_1958742286: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.common_save)) }
    val lambda_244709539: @Composable (RowScope.() -> Unit) = { Text(stringResource(R.string.adminchildcare_room_send_confirmation_code)) }
    /**
     * Unlike most of these values, this has no RowScope receiver, so it fits non-row slots such as
     * dialog text.
     */
    val lambda_597399737: @Composable (() -> Unit) = { BCText(stringResource(R.string.adminchildcare_room_delete_room_confirmation)) }
}
