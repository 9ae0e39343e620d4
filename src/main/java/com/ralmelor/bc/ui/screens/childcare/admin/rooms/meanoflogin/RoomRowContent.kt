/*
 * Draws one room row, with the room name and a status line on the left and a status icon pushed to
 * the right edge by SpaceBetween. Both the status line and the icon are chosen from isError and
 * email, so the text and the icon agree.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.colorOrange
import com.ralmelor.bc.ui.theme.components.BCText

@Composable
internal fun RoomRowContent(room: UpdateViewRoom) {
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
            // An error takes precedence over the email state, so a room with an error shows its
            // message even when an email is set.
            if (!room.isError) {
                // A missing email shows a muted prompt instead of an empty line.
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
                // Expects errorMessage to be non-null whenever isError is true, and a null here
                // throws.
                BCText(
                    text = room.errorMessage!!,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
        // Example: an email with isError false shows the green check, while an email with isError
        // true, or no email at all, shows the orange warning.
        if (room.email != null && !room.isError) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = stringResource(R.string.adminchildcare_room_mean_of_login_room_setup_ok),
                tint = colorDCGreen
            )
        } else {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = stringResource(R.string.adminchildcare_room_mean_of_login_room_setup_ko),
                tint = colorOrange
            )
        }
    }
}
