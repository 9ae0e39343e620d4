package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * A RowScope receiver lets this lambda be passed as a Material3 Button's content, which lays out
 * icon, spacer and label in one row.
 */
val addButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Rounded.AddCircle,
        contentDescription = stringResource(R.string.enrollment_family_edition_add),
    )
    Spacer(Modifier.width(10.dp))
    Text(stringResource(R.string.enrollment_family_edition_add))
}

/**
 * Icon-only trigger, so the content description is the only label accessibility services get.
 */
val parentActionsIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.MoreVert,
        contentDescription = stringResource(R.string.enrollment_family_edition_parent_actions),
    )
}

/**
 * Top alignment keeps the icon level with the first line of a label that wraps.
 */
val parentRowContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(R.string.enrollment_family_edition_parent_delete),
        )
        BCText(stringResource(R.string.enrollment_family_edition_parent_delete))
    }
}

private val emptyContent: @Composable () -> Unit = {}
