/*
 * Holds fixed pieces of composable UI content as properties of a single object, so each lambda is
 * created once and the same instance is returned on every read. Three of them are sheet headers.
 * Each header takes a confirm callback that receives a BottomSheetState and hands it to
 * SheetConfirmHeader together with a shared done label and its own title. The rest draw an empty
 * slot, the body of an add button, an overflow icon and a delete row.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader

object ComposableSingletonsChildren {
    /**
     * Draws nothing; usable wherever a composable slot must be filled but should stay empty.
     */
    internal val lambda662326595: @Composable () -> Unit = {
    }

    /**
     * Body for a RowScope slot such as a button's content: an add icon, a 10 dp gap, then a label,
     * with the icon description and the text read from the same string resource.
     */
    internal val lambda622954817: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AddCircle,
            contentDescription = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_family_edition_add)
        )
        androidx.compose.foundation.layout.Spacer(
            modifier = androidx.compose.ui.Modifier.Companion.width(10.dp)
        )
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_family_edition_add)
        )
    }

    /**
     * Header for the date-of-birth picker sheet. The title is resolved first, and onConfirm is
     * passed through unchanged, so the caller decides what confirming does with the sheet state.
     */
    internal val lambda715542797: @Composable ((BottomSheetState) -> Unit) -> Unit = { onConfirm ->
        val title = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_families_edition_date_of_birth_picker_title)
        SheetConfirmHeader(
            onConfirm,
            androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.common_done),
            title = title
        )
    }

    /**
     * Icon with no visible text, so its content description is its only label for accessibility
     * services.
     */
    internal val lambda1640471417: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_families_edition_child_actions_title)
        )
    }

    /**
     * Row for the delete action, with its icon and text packed at the start and aligned to the
     * top.
     */
    internal val lambda1717792735: @Composable () -> Unit = {
        androidx.compose.foundation.layout.Row(
            modifier = androidx.compose.ui.Modifier.Companion,
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            verticalAlignment = androidx.compose.ui.Alignment.Companion.Top
        ) {
            androidx.compose.material3.Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_families_edition_child_delete)
            )
            // Repeats the icon's description as visible text, so the row shows and announces the
            // same delete label.
            com.ralmelor.bc.ui.theme.components.BCText(
                androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_families_edition_child_delete)
            )
        }
    }

    /**
     * Same header layout as the date-of-birth one, titled with the desired start date string.
     */
    internal val lambdaNeg1117436794: @Composable ((BottomSheetState) -> Unit) -> Unit = { onConfirm ->
        val title = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_families_edition_child_desired_start_date)
        SheetConfirmHeader(
            onConfirm,
            androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.common_done),
            title = title
        )
    }

    /**
     * Same header again, titled with the child notes string; the three headers differ only in
     * their title.
     */
    internal val lambda1208747049: @Composable ((BottomSheetState) -> Unit) -> Unit = { onConfirm ->
        val title = androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.enrollment_families_edition_child_notes)
        SheetConfirmHeader(
            onConfirm,
            androidx.compose.ui.res.stringResource(com.ralmelor.bc.R.string.common_done),
            title = title
        )
    }
}
