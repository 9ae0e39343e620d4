package com.ralmelor.bc.ui.theme

import com.ralmelor.bc.utils.ThemeUtils

/**
 * Registers itself as the [ThemeUtils] instance so that night mode follows the previewed theme.
 *
 * @param dark Whether to set the theme to dark or not
 */
internal class PreviewThemeUtils(val dark: Boolean) : ThemeUtils() {
    /******************************************************************************************************************/

    override fun isNightModeEnabled(): Boolean = dark

    /**
     * These are no-ops so a preview never loads or changes a stored setting. Night mode comes only
     * from dark.
     */
    override fun loadNightModeSettings() {}

    override fun setNightMode(nightMode: Int) {}

    /******************************************************************************************************************/
    init { INSTANCE = this }
}
