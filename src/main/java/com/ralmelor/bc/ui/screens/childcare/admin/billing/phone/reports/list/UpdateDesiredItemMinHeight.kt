package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Raises the desired minimum item height to the measured height of a report item when it is taller.
 */
private class UpdateDesiredItemMinHeight(
    private val density: Density,
    private val desiredItemMinHeight: MutableState<Dp>,
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        // Density is in scope so pixel heights can become Dp.
        with(density) {
            // Grows only, never shrinks, so the value ends at the tallest measured item and every
            // item can share that height.
            if (desiredItemMinHeight.value < coordinates.size.height.toDp()) {
                desiredItemMinHeight.value = coordinates.size.height.toDp()
            }
        }
    }
}
