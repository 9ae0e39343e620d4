/*
 * Builds the help center button content as an icon stacked over a centered label. The icon is
 * highlighted when the model reports the help center tab as selected.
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

fun ChildcareAdminHelpCenterButtonContent(
    model: IChildcareAdminMainLayoutViewModel
): @Composable RowScope.() -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.help_center),
            contentDescription = stringResource(R.string.childcare_admin_menu_help_center),
            tint = if (model.selectedTab == AdminChildcaresMainTabs.HELP_CENTER) {
                MaterialTheme.colorScheme.onBackground
            } else {
                MaterialTheme.colorScheme.secondary
            }
        )
        // The label reuses the icon's content description string and is capped at two lines with
        // an ellipsis, so long text cannot grow the button past that height.
        BCText(
            text = stringResource(R.string.childcare_admin_menu_help_center),
            style = MaterialTheme.typography.labelSmall.copy(textAlign = TextAlign.Center),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
