/*
 * Holds two fixed pieces of row content, each an add-circle icon followed by a text label, for
 * composables that take a RowScope slot such as a button body. The two differ only in which string
 * resource they show. Being object vals, each lambda is created once and reused on every
 * recomposition.
 */
@file:Suppress("ktlint:standard:filename")

package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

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

internal object ComposableSingletonsChildcareAdminEnrollmentFamiliesListView {
    /**
     * Short label variant; the icon's content description repeats the visible text, and the 5 dp
     * end padding keeps the icon off the label.
     */
    val lambda868439668: @Composable RowScope.() -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.AddCircle,
                contentDescription = stringResource(R.string.enrollment_families_add),
                modifier = Modifier.padding(end = 5.dp),
            )
            Text(text = stringResource(R.string.enrollment_families_add))
        }

    /**
     * Long label variant, laid out the same way.
     */
    val lambda1906413086: @Composable RowScope.() -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.AddCircle,
                contentDescription = stringResource(R.string.enrollment_families_add_long),
                modifier = Modifier.padding(end = 5.dp),
            )
            Text(text = stringResource(R.string.enrollment_families_add_long))
        }
}
