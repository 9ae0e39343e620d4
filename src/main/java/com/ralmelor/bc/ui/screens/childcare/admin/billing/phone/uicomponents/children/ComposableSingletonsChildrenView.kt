/*
 * Keeps two composable lambdas as single shared instances, one drawing a clear icon and one
 * drawing nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object `ComposableSingletons$ChildrenViewKt` {
  /**
   * Clear icon tinted with the theme's secondary colour, with its description taken from a string
   * resource.
   */
  internal val `lambda$-1162880410`: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = stringResource(R.string.billing_program_edit_children_search_clear),
        tint = MaterialTheme.colorScheme.secondary
    )
  }

  /**
   * Empty composable that emits no UI.
   */
  internal val `lambda$-1098743151`: @Composable () -> Unit = {
  }
}
