/*
 * Converts each reported pixel size to Dp using the given density and writes it into a shared
 * height state that only grows, never shrinks.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

// Raises minHeight to the tallest measured button height.
internal class MinHeightUpdater(
    private val currentDensity: Density,
    private val minHeight: MutableState<Dp>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        with(currentDensity) {
            val h = size.height.toDp()
            // Unspecified means nothing has been measured yet, so the first height is taken;
            // later, e.g. 40dp then 36dp, the value stays 40dp.
            if (minHeight.value == Dp.Unspecified || minHeight.value < h) {
                minHeight.value = h
            }
        }
    }
}
