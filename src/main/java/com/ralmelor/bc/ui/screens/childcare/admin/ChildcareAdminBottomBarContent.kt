/*
 * Builds the admin bottom bar as a row of five borderless buttons: home, night mode, settings,
 * help center and video tutorials. Each button gets its click callback and its content from
 * separate factory functions that receive the view model. The night mode click is the exception:
 * it takes the navigation controller and Android context instead, because the model launches a
 * separate activity for it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground

/**
 * Returns an extension lambda on RowScope, so nothing is drawn until a caller invokes it inside a
 * row.
 */
fun ChildcareAdminBottomBarContent(
    model: IChildcareAdminMainLayoutViewModel,
    nav: BCNavController,
    context: Context
): @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Every button has weight 1f, so the five split the width equally (a 400dp bar gives each
        // 80dp). That leaves SpaceBetween no free space to distribute.
        BCButtonNoBackground(
            onClick = ChildcareAdminHomeClick(model, nav),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(2.dp),
            content = ChildcareAdminHomeButtonContent(model)
        )
        BCButtonNoBackground(
            onClick = ChildcareAdminNightModeClick(nav, context),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(2.dp),
            content = ChildcareAdminNightModeButtonContent(model)
        )
        BCButtonNoBackground(
            onClick = ChildcareAdminSettingsClick(model, nav),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(2.dp),
            content = ChildcareAdminSettingsButtonContent(model)
        )
        BCButtonNoBackground(
            onClick = ChildcareAdminHelpCenterClick(model, nav),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(2.dp),
            content = ChildcareAdminHelpCenterButtonContent(model)
        )
        BCButtonNoBackground(
            onClick = ChildcareAdminVideoTutorialsClick(model, nav),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(2.dp),
            content = ChildcareAdminVideoTutorialsButtonContent(model)
        )
    }
}
