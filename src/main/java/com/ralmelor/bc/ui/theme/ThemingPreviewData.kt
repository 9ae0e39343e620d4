package com.ralmelor.bc.ui.theme

import androidx.compose.runtime.Composable

/**
 * Data class that wraps a [DATA] data with a [Composable] theme:
 * `(@Composable (Any, @Composable () -> Unit) -> Unit)`
 *
 * This is done to be able to detach a theme from the base composable function and
 * add multiple `@Preview(...)` annotations to test all themes without modifying the
 * base composable function itself.
 */
data class ThemingPreviewData<DATA : Any?>(
    val data: DATA,
    val theme: @Composable (Any, @Composable () -> Unit) -> Unit
)
