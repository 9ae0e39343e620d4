/*
 * Provides the two button labels for the classroom-creation step, forward and back.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

object `ComposableSingletons$Step4ClassroomCreationScreenKt` {

    /**
     * Forward label that reads the shared Next string.
     */
    internal val `lambda$1320194876`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Next))
    }

    /**
     * Back label that reads the onboarding_previous string.
     */
    internal val `lambda$_1425345994`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.onboarding_previous))
    }
}
