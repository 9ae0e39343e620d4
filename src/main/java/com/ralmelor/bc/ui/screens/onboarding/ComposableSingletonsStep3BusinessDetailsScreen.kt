/*
 * Holds the label for the business-details step's forward button: one Text showing the localized
 * Next string inside a RowScope.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object `ComposableSingletons$Step3BusinessDetailsScreenKt` {

    internal val `lambda$1594278362`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Next))
    }
}
