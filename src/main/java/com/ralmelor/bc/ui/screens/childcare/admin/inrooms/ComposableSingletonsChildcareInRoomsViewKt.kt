/*
 * Holds three fixed composable lambdas for the in-rooms screen: the title text, the menu icon with
 * its content description, and the edit-rooms label drawn in the theme's primary colour.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Each lambda is built once when the object initialises, so every caller gets the same instance;
 * lambda3 has a RowScope receiver, so it fits a slot whose content is laid out in a row.
 */
object ComposableSingletonsChildcareInRoomsViewKt {
    // Screen title
    internal val lambda1: @Composable () -> Unit = {
        BCText(stringResource(R.string.childcare_admin_inrooms_title))
    }

    // Menu button icon
    internal val lambda2: @Composable () -> Unit = {
        Icon(Icons.Filled.Menu, stringResource(R.string.childcare_admin_menu_menu))
    }

    // "Edit rooms" button label
    internal val lambda3: @Composable RowScope.() -> Unit = {
        BCText(
            stringResource(R.string.childcare_admin_in_rooms_edit_rooms),
            style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
        )
    }
}
