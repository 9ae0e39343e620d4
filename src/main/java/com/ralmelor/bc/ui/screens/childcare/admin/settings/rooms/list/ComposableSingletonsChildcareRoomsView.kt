/*
 * Holds one composable lambda for a row scope that shows the localized add-room label. Because it
 * is a field of an object, it is created once and shared by every caller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

@Suppress("ClassName")
internal object ComposableSingletonsChildcareRoomsView {
    val `lambda-1162037368`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.adminchildcare_roomlist_add_room),
        )
    }
}
