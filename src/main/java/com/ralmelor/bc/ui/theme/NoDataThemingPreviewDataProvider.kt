package com.ralmelor.bc.ui.theme

/**
 * Provides a single `null` data for each BC and DC theme, for previews that need no data.
 */
class NoDataThemingPreviewDataProvider : ThemingPreviewDataProvider<String>() {

    /**
     * The unchecked cast allows one null entry, giving exactly one preview per theme.
     */
    override fun data(): List<String> = listOf(null) as List<String>

}
