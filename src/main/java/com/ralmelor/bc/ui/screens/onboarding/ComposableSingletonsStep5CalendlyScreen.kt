/*
 * Provides the two button labels for this onboarding step, forward and back.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object `ComposableSingletons$Step5CalendlyScreenKt` {

    /**
     * Forward label that reads the shared Next string.
     */
    internal val `lambda$_84508214`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Next))
    }

    /**
     * Back label that reads the onboarding_previous string.
     */
    internal val `lambda$363525188`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.onboarding_previous))
    }
}
