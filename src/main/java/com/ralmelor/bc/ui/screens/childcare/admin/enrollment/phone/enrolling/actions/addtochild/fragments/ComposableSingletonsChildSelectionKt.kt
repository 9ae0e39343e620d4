/*
 * Holds one composable lambda that draws a Clear icon. The icon has a localized content
 * description and uses the theme's secondary tint. Keeping it in an object means callers share one
 * lambda instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.fragments

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object ComposableSingletonsChildSelectionKt {

    // Clear icon shown to reset the selected child
    internal val lambda: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Clear,
            stringResource(R.string.enrollment_add_form_to_existing_child_select_child_clear),
            tint = MaterialTheme.colorScheme.secondary
        )
    }
}
