/*
 * Defines two pairs of Material 3 color schemes, DC and BC, plus the composables that choose
 * between them. The public AppTheme checks BCPreferences.isDailyConnect() and routes to
 * DC_AppTheme or BC_AppTheme. Each of those passes its own dark and light schemes to the private
 * AppTheme overload. That overload picks a scheme from the darkTheme flag, colors the host
 * Activity's status bar, and wraps the content in MaterialTheme with a ripple configuration.
 * ThemingPreview hands rendering to whatever theme function its preview data carries.
 */
package com.ralmelor.bc.ui.theme

import android.app.Activity
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.isDarkMode

/**
 * Here surface is pure Color.Black while background uses nightColor. Both DC schemes set outline
 * explicitly, whereas the BC schemes leave it at the Material default.
 */
val DCDarkColorScheme = darkColorScheme(
    primary = colorDCBlue,
    onPrimary = colorWhite,
    primaryContainer = colorDCBlueContainer,
    onPrimaryContainer = colorBlack,
    secondary = colorLightGray,
    onSecondary = colorBlack,
    secondaryContainer = colorDarkGray,
    onSecondaryContainer = colorWhite,
    tertiary = colorDarkGray,
    onTertiary = colorWhite,
    tertiaryContainer = colorWhite,
    onTertiaryContainer = colorDarkGray,
    background = nightColor,
    onBackground = colorWhite,
    surface = Color.Black,
    onSurface = colorWhite,
    surfaceVariant = nightColor,
    onSurfaceVariant = colorLightGray,
    outline = colorDarkOutline
)

val DCLightColorScheme = lightColorScheme(
    primary = colorDCBlue,
    onPrimary = colorWhite,
    primaryContainer = colorDCBlueContainer,
    onPrimaryContainer = colorBlack,
    secondary = colorDarkGray,
    onSecondary = colorWhite,
    secondaryContainer = colorWhite,
    onSecondaryContainer = colorDarkGray,
    tertiary = colorLightGray,
    onTertiary = colorBlack,
    tertiaryContainer = colorDarkGray,
    onTertiaryContainer = colorWhite,
    background = colorWhite,
    onBackground = colorBlack,
    surface = colorLightGray,
    onSurface = colorBlack,
    surfaceVariant = colorWhite,
    onSurfaceVariant = colorDarkGray,
    outline = colorLightOutline
)

/**
 * Unlike DC, onPrimaryContainer reuses colorBlue, the same color as primary. Both BC schemes set
 * surfaceTint instead of outline, which changes the color that tonal elevation blends elevated
 * surfaces toward.
 */
val BCDarkColorScheme = darkColorScheme(
    primary = colorBlue,
    onPrimary = colorWhite,
    primaryContainer = colorBlueContainer,
    onPrimaryContainer = colorBlue,
    secondary = colorLightGray,
    onSecondary = colorBlack,
    secondaryContainer = colorDarkGray,
    onSecondaryContainer = colorWhite,
    tertiary = colorDarkGray,
    onTertiary = colorWhite,
    tertiaryContainer = colorWhite,
    onTertiaryContainer = colorDarkGray,
    background = nightColor,
    onBackground = colorWhite,
    surface = colorBlack,
    onSurface = colorWhite,
    surfaceVariant = colorBlack,
    onSurfaceVariant = colorDarkGray,
    surfaceTint = Color.White
)

val BCLightColorScheme = lightColorScheme(
    primary = colorBlue,
    onPrimary = colorWhite,
    primaryContainer = colorBlueContainer,
    onPrimaryContainer = colorBlue,
    secondary = colorDarkGray,
    onSecondary = colorWhite,
    secondaryContainer = colorWhite,
    onSecondaryContainer = colorDarkGray,
    tertiary = colorLightGray,
    onTertiary = colorBlack,
    tertiaryContainer = colorDarkGray,
    onTertiaryContainer = colorWhite,
    background = colorWhite,
    onBackground = colorBlack,
    surface = Color(0xFFF5F8FE),
    onSurface = colorBlack,
    surfaceVariant = colorWhite,
    onSurfaceVariant = colorLightGray,
    surfaceTint = colorWhite
)

/**
 * When darkTheme is omitted, isDarkMode() is evaluated at the call site on each composition.
 */
@Composable
fun DC_AppTheme(
    darkTheme: Boolean = isDarkMode(),
    content: @Composable () -> Unit
) {
    AppTheme(darkTheme, content, DCDarkColorScheme, DCLightColorScheme)
}

@Composable
fun BC_AppTheme(
    darkTheme: Boolean = isDarkMode(),
    content: @Composable () -> Unit
) {
   AppTheme(darkTheme, content, BCDarkColorScheme, BCLightColorScheme)
}

/**
 * This two-argument overload is the public entry point. A call that also passes two ColorScheme
 * arguments resolves to the private overload instead. darkTheme is forwarded unchanged to the
 * chosen branded theme.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isDarkMode(),
    content: @Composable () -> Unit) {
    if(BCPreferences.isDailyConnect()) {
        DC_AppTheme(darkTheme, content)
    } else {
        BC_AppTheme(darkTheme, content)
    }
}


@Composable
private fun AppTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit,
    darkScheme: ColorScheme,
    lightScheme: ColorScheme
) {
    // If darkTheme is true the dark scheme wins; in every other case the light scheme is used.
    val colorScheme = when {
        darkTheme -> darkScheme
        else -> lightScheme
    }
    val view = LocalView.current
    // Edit mode covers tool previews, where there is no real window to recolor.
    if (!view.isInEditMode) {
        // Tint the status bar with the primary color of the active scheme
        SideEffect {
            (view.context as? Activity)?.window?.apply {
                // SideEffect runs after every successful composition, so switching between dark
                // and light updates the bar on the next recomposition. The as? cast yields null
                // when the context is not an Activity, and in that case the window is left
                // untouched.
                statusBarColor = colorScheme.primary.toArgb()
                // The primary-tinted bar pairs with white on-primary content, so it gets light icons in both themes.
                WindowCompat.getInsetsController(this, view).isAppearanceLightStatusBars = false
            }

        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = {
            CompositionLocalProvider(
                LocalRippleConfiguration provides BCRippleTheme(
                    MaterialTheme.colorScheme.background
                )
            ) {
                content()
            }
        }
    )
}

@Composable
fun <DATA> ThemingPreview(
    data: ThemingPreviewData<DATA>,
    component: @Composable (() -> Unit)
) {
    // The data object is passed back into its own theme function, so the preview's appearance
    // depends entirely on which theme the data holds.
    data.theme(data) { component() }
}
