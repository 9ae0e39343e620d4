/*
 * Holds one shared composable lambda, typed as RowScope content, that renders the common save
 * label for use as button content.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

@Suppress("ClassName")
internal object ComposableSingletonsAdminChildcareEditViewKt {
  /**
   * Exposed as a plain static field, so callers read the same lambda instance.
   */
  @JvmField
  val saveButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.common_save)
    )
  }
}
