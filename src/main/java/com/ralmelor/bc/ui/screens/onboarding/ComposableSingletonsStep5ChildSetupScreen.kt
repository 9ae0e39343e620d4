/*
 * Supplies content for the child-setup step: a Close icon for removing a child entry, plus text
 * labels for adding another child and for moving forward or back. The icon lambda takes no
 * receiver, unlike the three RowScope label lambdas.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R

/**
 * Each val is created once with the object and reused unchanged on every composition that passes
 * it.
 */
object `ComposableSingletons$Step5ChildSetupScreenKt` {

    // Icon of the button that removes a child entry
    internal val `lambda$_1795231542`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.onboarding_step5_child_remove_cd),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * Label text for the control that adds another child entry.
     */
    internal val `lambda$_623769787`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.onboarding_step5_child_add_another))
    }

    /**
     * Forward label that reads the shared Next string.
     */
    internal val `lambda$1318297108`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Next))
    }

    /**
     * Back label that reads the onboarding_previous string.
     */
    internal val `lambda$_812086770`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.onboarding_previous))
    }
}
