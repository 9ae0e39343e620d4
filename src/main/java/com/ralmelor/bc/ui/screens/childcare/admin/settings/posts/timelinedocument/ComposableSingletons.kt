/*
 * Provides one reusable composable lambda that renders the send label as Text inside a button row.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

/**
 * Shared composable lambda: the label of the send button.
 */
object ComposableSingletons {
  /**
   * Stored as a val, so every caller shares this one lambda instance.
   */
  internal val lambda202835686: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.adminchildcare_postdocumentontimeline_send)
    )
  }
}
