/*
 * Holds the save button's label as one reusable composable RowScope lambda that shows the
 * localized common save string.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.addcredit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

internal object ComposableSingletonsChildcareAdminParentAddCreditViewKt {
    // Content of the green save button
    val saveButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }
}
