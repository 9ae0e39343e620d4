package com.ralmelor.bc.ui.theme

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * [PreviewParameterProvider] of [ThemingPreviewData] that pairs each [DATA] returned by [data]
 * with the BC and DC light and dark themes.
 *
 * @see [ThemingPreviewData]
 * @see [DCThemingPreviewDataProvider]
 */
abstract class ThemingPreviewDataProvider<DATA> : PreviewParameterProvider<ThemingPreviewData<DATA>> {
    /******************************************************************************************************************/

    /**
     * Returns a fake/default [DATA] to use in [ThemingPreviewData]
     */
    abstract fun data(): List<DATA>

    /**
     * Returns a [Sequence] containing 4 [ThemingPreviewData] for each defined [DATA]
     * instance returned by the [data] method, one for BC Light, one for BC Dark, one
     * for DC Light, and one for DC Dark.
     */
    override val values: Sequence<ThemingPreviewData<DATA>> = data().run {
        // data() runs from the base constructor, before subclass properties are initialised.
        // Entries are grouped by theme: 2 data give 8 entries, with BC light, BC dark, DC light
        // and DC dark each covering both data. Empty data gives an empty sequence.
        listOf(
            PreviewThemes.bcLightTheme, // <-- BC Light Theme
            PreviewThemes.bcDarkTheme, // <-- BC Dark Theme
            PreviewThemes.dcLightTheme, // <-- DC Light Theme
            PreviewThemes.dcDarkTheme, // <-- DC Dark Theme
        ).flatMap { theme ->
            map { data -> ThemingPreviewData(data, theme) }
        }.asSequence()
    }

    /******************************************************************************************************************/
}
