/*
 * Holds the label for the account-creation step's forward button: one Text showing the localized
 * Next string inside a RowScope.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object `ComposableSingletons$Step2AccountCreationScreenKt` {

    internal val `lambda$_3591024`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Next))
    }
}
