/*
 * Draws the childcare settings tab button's content by reading the selected tab from the main
 * layout view model, so invoking the instance composes an icon above a centered label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

// Content of the childcare settings tab button: icon and label, highlighted when the tab is selected.
internal class ChildcareAdminSettingsButtonContent(
    private val vm: IChildcareAdminMainLayoutViewModel,
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Top-aligned column keeps the icon first and the label under it, both centered on the
        // same axis.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tint is the selection cue: with selectedTab set to CHILDCARE_SETTINGS it is
            // onBackground, and with any other tab it falls back to secondary.
            Icon(
                painter = painterResource(id = R.drawable.childcare_settings),
                contentDescription = stringResource(id = R.string.childcare_admin_menu_childcare_settings),
                tint = if (vm.selectedTab == AdminChildcaresMainTabs.CHILDCARE_SETTINGS) MaterialTheme.colorScheme.onBackground else MaterialTheme.colorScheme.secondary,
            )
            // The label repeats the icon's description string; text longer than two lines is cut
            // with an ellipsis rather than growing the button.
            BCText(
                text = stringResource(id = R.string.childcare_admin_menu_childcare_settings),
                style = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
