/*
 * Holds fixed composable content lambdas for the invoice creation view. Three of them show a
 * localized save, save as draft or create label and take a RowScope receiver, so they fit
 * row-scoped content slots; the fourth renders nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object `ComposableSingletons$ChildcareAdminCreateInvoiceViewKt` {
  internal val `lambda$1282175313`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.common_save))
  }

  internal val `lambda$-1493522474`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.invoice_save_as_draft))
  }

  internal val `lambda$-755763156`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.invoice_create))
  }

  // Empty content slot
  internal val `lambda$-2104560260`: @Composable () -> Unit = {}
}
