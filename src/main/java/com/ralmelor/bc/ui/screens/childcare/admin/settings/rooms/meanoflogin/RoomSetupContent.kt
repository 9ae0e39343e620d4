/*
 * Draws a room's login setup status as a full-width row. The left column shows the room name and
 * one status line below it, chosen from the room's isError and email. The right side shows a green
 * check only when the room has an email and no error, and an orange warning otherwise. All texts
 * and icon descriptions come from string resources and theme colours, so the row only reads from
 * the UpdateViewRoom it is given.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.colorOrange
import com.ralmelor.bc.ui.theme.components.BCText

internal class RoomSetupContent(
    private val room: UpdateViewRoom
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    BCText(text = room.name)
                    // Errors take priority over the email: when isError is true, the email is not
                    // shown even if it is set.
                    if (!room.isError) {
                        // A missing email is shown as an outlined, smaller prompt asking for one,
                        // rather than as an empty line.
                        if (room.email == null) {
                            BCText(
                                text = stringResource(id = R.string.adminchildcare_room_mean_of_login_enter_email),
                                fontSize = 14.sp,
                                color = MaterialTheme.colorScheme.outline
                            )
                        } else {
                            BCText(text = room.email)
                        }
                    } else {
                        // The double-bang means that any room with isError set must also carry an
                        // errorMessage; otherwise this line throws a NullPointerException during
                        // composition.
                        BCText(
                            text = room.errorMessage!!,
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }
                // For example, a room with no email and no error still gets the warning icon, so
                // the check appears only when both conditions hold.
                if (room.email != null && !room.isError) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = stringResource(id = R.string.adminchildcare_room_mean_of_login_room_setup_ok),
                        tint = colorDCGreen
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = stringResource(id = R.string.adminchildcare_room_mean_of_login_room_setup_ko),
                        tint = colorOrange
                    )
                }
            }
        }
    }
}
