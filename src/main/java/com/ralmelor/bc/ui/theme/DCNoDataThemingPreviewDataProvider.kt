package com.ralmelor.bc.ui.theme

/**
 * Provides a single `null` data for each DC theme, for previews that need no data.
 */
class DCNoDataThemingPreviewDataProvider : DCThemingPreviewDataProvider<String>() {

    /**
     * The unchecked cast lets the list hold one null, giving exactly one preview per DC theme.
     */
    override fun data(): List<String> = listOf(null) as List<String>

}
