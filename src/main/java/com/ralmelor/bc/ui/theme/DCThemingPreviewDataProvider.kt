package com.ralmelor.bc.ui.theme

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * [PreviewParameterProvider] of [ThemingPreviewData] that pairs each [DATA] returned by [data]
 * with the DC light and dark themes.
 *
 * @see [ThemingPreviewData]
 * @see [ThemingPreviewDataProvider]
 */
abstract class DCThemingPreviewDataProvider<DATA> : PreviewParameterProvider<ThemingPreviewData<DATA>> {
    /******************************************************************************************************************/

    /**
     * Returns a fake/default [DATA] to use in [ThemingPreviewData]
     */
    abstract fun data(): List<DATA>

    /**
     * Returns a [Sequence] containing 2 [ThemingPreviewData]
     * for each defined [DATA] instance returned by the [data]
     * method, one for light, one for dark.
     */
    override val values: Sequence<ThemingPreviewData<DATA>> = data().run {
        // The base constructor calls data() before subclass properties are set, so data() must not
        // read them. Results are theme-major: 3 data give light×3 then dark×3, 6 entries. An empty
        // list gives none.
        listOf(
            PreviewThemes.dcOnlyLightTheme, // <-- DC Light Theme
            PreviewThemes.dcOnlyDarkTheme   // <-- DC Dark Theme
        ).flatMap { theme ->
            map { data -> ThemingPreviewData(data, theme) }
        }.asSequence()
    }

    /******************************************************************************************************************/
}
