/*
 * Holds seven fixed composable content blocks for the room screen, each stored once as a value so
 * callers can reuse the same lambda. They provide a red trash icon, a delete-room confirmation
 * message, and button labels for OK, cancel, save and sending a confirmation code.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.room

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

public object ComposableSingletonsRoomViewKt {
    /**
     * The content description comes from a string resource, so accessibility services can announce
     * the icon.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.trash),
            contentDescription = stringResource(id = R.string.adminchildcare_room_delete_desc),
            tint = colorRed,
        )
    }

    /**
     * The RowScope receiver fits a row-based content slot; the label uses the theme's onPrimary
     * color.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.alert_dialog_ok),
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * This is the same cancel label as lambda-7, but tinted onBackground, while lambda-7 sets no
     * color.
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.alert_dialog_cancel),
            color = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        BCText(text = stringResource(id = R.string.adminchildcare_room_delete_room_confirmation))
    }

    /**
     * This uses Material Text rather than BCText, as lambda-6 does.
     */
    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.adminchildcare_room_save))
    }

    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.adminchildcare_room_send_confirmation_code))
    }

    internal val `lambda-7`: @Composable RowScope.() -> Unit = {
        BCText(text = stringResource(id = R.string.alert_dialog_cancel))
    }
}
