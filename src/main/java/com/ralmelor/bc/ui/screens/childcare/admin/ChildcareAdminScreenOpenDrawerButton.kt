/*
 * Shows the drawer-opening icon button only when a callback is given; with null, nothing is drawn
 * at all.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun ChildcareAdminScreenOpenDrawerButton(openNavDrawer: (() -> Unit)?) {
    if (openNavDrawer != null) {
        IconButton(
            onClick = openNavDrawer,
            content = {
                ChildcareAdminMainLayout_OpenIcon()
            },
        )
    }
}
