/*
 * Defines reusable button contents as top-level composable lambdas. Each is a single Text with a
 * localized common label and fits the RowScope content slot of a Material button.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

internal val saveButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_save))
}

internal val okButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_ok))
}
