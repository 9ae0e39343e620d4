package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

/**
 * Composable content reused by the add-new-parent screen.
 */
internal object ComposableSingletonsAddNewParentActivity {
  // Close icon
  val closeIcon: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
      )
    }

  // Content of the save button
  val saveButtonContent: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(R.string.Save),
      )
    }

  // Content of the skip step button
  val skipStepButtonContent: @Composable RowScope.() -> Unit = {
      Text(
        text = stringResource(R.string.SkipStep),
        color = MaterialTheme.colorScheme.primary,
      )
    }
}
