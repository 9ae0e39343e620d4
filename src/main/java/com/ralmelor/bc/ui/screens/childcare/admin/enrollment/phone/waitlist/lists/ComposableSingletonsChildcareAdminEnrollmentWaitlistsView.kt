/*
 * Holds the fixed content lambdas for the waitlist screens' buttons, kept at top level so each
 * composition reuses one instance per button. Each has a RowScope receiver, which matches the
 * content slot of a Row-based button. The first two show an AddCircle icon before a label, and the
 * last three show only a BCText label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.lists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * The icon's content description reuses the visible label string, so accessibility services read
 * the same words that are shown.
 */
internal val addWaitlistButtonLambda: @Composable RowScope.() -> Unit = {
	Icon(
		imageVector = Icons.Rounded.AddCircle,
		contentDescription = stringResource(id = R.string.enrollment_families_add),
		modifier = Modifier.padding(end = 5.dp)
	)
	Text(text = stringResource(id = R.string.enrollment_families_add))
}

internal val createWaitlistButtonLambda: @Composable RowScope.() -> Unit = {
	Icon(
		imageVector = Icons.Rounded.AddCircle,
		contentDescription = stringResource(id = R.string.enrollment_waitlists_create_waitlist),
		modifier = Modifier.padding(end = 5.dp)
	)
	Text(text = stringResource(id = R.string.enrollment_waitlists_create_waitlist))
}

/**
 * With no icon, the label string alone describes this button.
 */
internal val openWaitlistButtonLambda: @Composable RowScope.() -> Unit = {
	BCText(stringResource(id = R.string.enrollment_waitlists_open_waitlist))
}

internal val editWaitlistDetailsButtonLambda: @Composable RowScope.() -> Unit = {
	BCText(stringResource(id = R.string.enrollment_waitlists_edit_waitlist_details))
}

internal val deleteWaitlistButtonLambda: @Composable RowScope.() -> Unit = {
	BCText(stringResource(id = R.string.enrollment_waitlists_delete_waitlist))
}
