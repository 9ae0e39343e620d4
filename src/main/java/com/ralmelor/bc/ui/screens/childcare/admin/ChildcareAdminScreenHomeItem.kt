/*
 * Renders one labelled menu entry, an icon above a centred text label, as a RowScope extension, so
 * a caller places it by invoking the instance inside a Row. The icon tint depends on the view
 * model's selectedTab, which is read during composition.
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

class ChildcareAdminScreenHomeItem(
    private val vm: IChildcareAdminMainLayoutViewModel
) {
    @Composable
    operator fun RowScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.home_dc),
                contentDescription = stringResource(R.string.childcare_admin_menu_home),
                tint = if (vm.selectedTab == AdminChildcaresMainTabs.HOME) {
                    MaterialTheme.colorScheme.onBackground
                } else {
                    MaterialTheme.colorScheme.secondary
                },
            )
            // The label uses the same string as the icon's content description, and it stops at
            // two lines with an ellipsis so long translations cannot make the item taller.
            BCText(
                text = stringResource(R.string.childcare_admin_menu_home),
                style = MaterialTheme.typography.labelSmall.copy(
                    textAlign = TextAlign.Center
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
