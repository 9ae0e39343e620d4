/*
 * Renders Step6CompletionScreen with an empty callback, wrapped in a Surface.
 */
package com.ralmelor.bc.ui.screens.onboarding

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

object `ComposableSingletons$Step6CompletionScreenKt` {

    internal val `lambda$_1797908365`: @Composable () -> Unit = {
        Step6CompletionScreen({})
    }

    /**
     * Passes the lambda above as the Surface content.
     */
    internal val `lambda$_1120102418`: @Composable () -> Unit = {
        Surface(content = `lambda$_1797908365`)
    }
}
