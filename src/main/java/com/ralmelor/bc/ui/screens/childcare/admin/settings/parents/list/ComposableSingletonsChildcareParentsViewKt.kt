/*
 * Holds the button and icon content of the parents list screen as composable lambdas stored in
 * vals. Each lambda is created once, so every call site gets the same instance. The RowScope
 * receiver matches the content slot of Material 3 buttons, so these can be passed straight in as
 * button content.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

// Shared composable contents used by the parents list screen
object ComposableSingletonsChildcareParentsViewKt {
    internal val inviteAllButtonContent: @Composable RowScope.() -> Unit = {
        Text(string(R.string.adminchildcare_parentslist_invite_all))
    }

    internal val addParentButtonContent: @Composable RowScope.() -> Unit = {
        Text(string(R.string.adminchildcare_parentslist_add))
    }

    /**
     * The content description is a fixed English literal rather than a string resource. The tint
     * comes from the theme's secondary colour.
     */
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Clear,
            "Clear",
            tint = MaterialTheme.colorScheme.secondary
        )
    }

    /**
     * Unlike the other labels, this one goes through stringResource and AutoSizeText. It uses the
     * default text style with its colour replaced by onPrimary.
     */
    internal val inviteButtonContent: @Composable RowScope.() -> Unit = {
        AutoSizeText(
            stringResource(R.string.adminchildcare_parentslist_invite),
            style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.onPrimary)
        )
    }
}
