package com.ralmelor.bc.ui.theme

import androidx.compose.runtime.Composable

/**
 * Theme wrappers shared by the theming preview data providers. Each one applies an app theme and
 * installs a [PreviewThemeUtils] with the matching dark mode before drawing the content.
 */
internal object PreviewThemes {
    /******************************************************************************************************************/

    // BC
    // Lambda for Light BC theme
    internal val bcLightTheme: @Composable (Any, @Composable () -> Unit) -> Unit = { _, xcontent ->
        BC_AppTheme(darkTheme = false) {
            // Constructing PreviewThemeUtils makes it ThemeUtils.INSTANCE, so it runs before
            // xcontent() and the content reads this dark flag.
            PreviewThemeUtils(dark = false)
            xcontent()
        }
    }

    // Lambda for Dark BC theme
    internal val bcDarkTheme: @Composable (Any, @Composable () -> Unit) -> Unit = { _, xcontent ->
        BC_AppTheme(darkTheme = true) {
            // The dark flag matches darkTheme above, so ThemeUtils callers and the Compose theme
            // agree on night mode.
            PreviewThemeUtils(dark = true)
            xcontent()
        }
    }

    // Lambda for Light DC theme
    internal val dcLightTheme: @Composable (Any, @Composable () -> Unit) -> Unit = { _, xcontent ->
        DC_AppTheme(darkTheme = false) {
            // This registration replaces any instance left by a previously drawn preview before
            // the content draws.
            PreviewThemeUtils(dark = false)
            xcontent()
        }
    }

    // Lambda for Dark DC theme
    internal val dcDarkTheme: @Composable (Any, @Composable () -> Unit) -> Unit = { _, xcontent ->
        DC_AppTheme(darkTheme = true) {
            PreviewThemeUtils(dark = true)
            xcontent()
        }
    }
    /******************************************************************************************************************/

    // DC
    // Lambda for Light DC theme, used by the DC-only provider
    internal val dcOnlyLightTheme: @Composable (Any, @Composable () -> Unit) -> Unit = { _, xcontent ->
        DC_AppTheme(darkTheme = false) {
            PreviewThemeUtils(dark = false)
            xcontent()
        }
    }

    // Lambda for Dark DC theme, used by the DC-only provider
    internal val dcOnlyDarkTheme: @Composable (Any, @Composable () -> Unit) -> Unit = { _, xcontent ->
        DC_AppTheme(darkTheme = true) {
            // Keep dark equal to darkTheme here, as in every other wrapper.
            PreviewThemeUtils(dark = true)
            xcontent()
        }
    }
    /******************************************************************************************************************/
}
