/*
 * Holds one shared composable lambda that shows the common save label as Text inside a row scope.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

internal val `lambda$-373429305`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.common_save)
    )
  }
