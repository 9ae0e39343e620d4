/*
 * Raises a shared dp state to the tallest height reported through layout callbacks and never
 * lowers it, so elements that read the state as a minimum height grow to match.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class ItemHeightTracker(
    val density: Density,
    val desiredItemMinHeight: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        if (desiredItemMinHeight.value < with(density) { coordinates.size.height.toDp() }) {
            desiredItemMinHeight.value = with(density) { coordinates.size.height.toDp() }
        }
    }
}
