package com.ralmelor.bc.ui.theme.components

import androidx.compose.ui.unit.TextUnit

/**
 * min defaults to TextUnit.Unspecified when no lower text size is given.
 */
class AutoSizeConstraint(
    val min: TextUnit = TextUnit.Unspecified
)
