/*
 * Supplies the row content for the two role buttons on the first onboarding step. Each lambda
 * draws an icon with 8dp end padding, then a bold 16sp label. Both run in RowScope, so the
 * caller's row lays the icon and text side by side. The icons have no content description.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Being vals in an object, each lambda is built once and the same instance is passed on every use.
 * Drawables and strings resolve only when the lambda runs inside composition, so labels follow the
 * current resources.
 */
object `ComposableSingletons$Step1RoleSelectionScreenKt` {

    // Content of the parent role button
    internal val `lambda$_310242334`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.parent_with_child),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
        BCText(
            text = stringResource(R.string.usertype_parent_label),
            style = bcTextStyleDefaults(16.sp, FontWeight.Bold)
        )
    }

    // Content of the childcare role button
    internal val `lambda$_822045415`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.supervised_user_circle),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
        BCText(
            text = stringResource(R.string.usertype_childcare_label),
            style = bcTextStyleDefaults(16.sp, FontWeight.Bold)
        )
    }
}
