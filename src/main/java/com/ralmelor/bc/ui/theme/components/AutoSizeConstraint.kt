package com.ralmelor.bc.ui.theme.components

import androidx.compose.ui.unit.TextUnit

/**
 * min defaults to TextUnit.Unspecified when no lower text size is given. Some screens name it
 * minFontSize or minTextSize.
 */
class AutoSizeConstraint(
    min: TextUnit = TextUnit.Unspecified,
    minFontSize: TextUnit = min,
    minTextSize: TextUnit = minFontSize,
) {
    val min: TextUnit = minTextSize
}
