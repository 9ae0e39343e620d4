/*
 * Works as a layout-coordinates callback. It converts each measured item's pixel height to dp and
 * grows one shared MutableState, so every item that reads it can use the tallest height seen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class MinHeightMeasurer (
    private val density: Density,
    private val desiredItemMinHeight: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {

    // Raises the shared minimum height to the tallest item measured so far.
    override fun invoke(coordinates: LayoutCoordinates) {
        // The value only grows. A shorter item leaves it unchanged, so writing it only on growth
        // keeps it from dropping back.
        if (desiredItemMinHeight.value < density.run { coordinates.size.height.toDp() }) {
            desiredItemMinHeight.value = density.run { coordinates.size.height.toDp() }
        }
    }
}
