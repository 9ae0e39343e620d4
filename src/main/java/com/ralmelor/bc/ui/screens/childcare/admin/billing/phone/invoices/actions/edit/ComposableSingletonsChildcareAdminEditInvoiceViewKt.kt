package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

/**
 * ComposableSingletons class to hold Compose lambda instances so they are only created once.
 */
object `ComposableSingletons$ChildcareAdminEditInvoiceViewKt` {
    /**
     * Composable lambda for the content of the save button.
     */
    internal val `lambda$1489025631`: @Composable RowScope.() -> Unit = {
        // Save button label
        Text(stringResource(R.string.common_save))
    }
}
