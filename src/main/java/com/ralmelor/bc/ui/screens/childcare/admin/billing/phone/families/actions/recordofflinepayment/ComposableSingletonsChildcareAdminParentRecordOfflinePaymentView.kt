/*
 * Keeps the save and OK button labels as single shared composable lambdas, so every use gets the
 * same instance; each one renders a Text from a common string resource.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.recordofflinepayment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

object ComposableSingletonsChildcareAdminParentRecordOfflinePaymentView {

    internal val saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }

    internal val okButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.common_ok))
    }
}
