/*
 * Renders the video tutorials menu entry, an icon stacked over a centred two-line label, as a
 * RowScope extension, so it is drawn by invoking the instance inside a Row. Its highlight comes
 * from comparing the view model's selectedTab during composition.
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

class ChildcareAdminScreenVideoTutorialsItem(
    private val vm: IChildcareAdminMainLayoutViewModel
) {
    @Composable
    operator fun RowScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.video_tutorials),
                contentDescription = stringResource(R.string.childcare_admin_menu_video_tutorials),
                tint = if (vm.selectedTab == AdminChildcaresMainTabs.VIDEO_TUTORIALS) {
                    MaterialTheme.colorScheme.onBackground
                } else {
                    MaterialTheme.colorScheme.secondary
                },
            )
            // The visible label repeats the icon's content description text, and anything past two
            // lines is cut off with an ellipsis.
            BCText(
                text = stringResource(R.string.childcare_admin_menu_video_tutorials),
                style = MaterialTheme.typography.labelSmall.copy(
                    textAlign = TextAlign.Center
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
