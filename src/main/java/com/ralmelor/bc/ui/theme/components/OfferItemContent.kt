/*
 * Draws one offer button as a lazy list item, giving it a fixed share of the parent width and
 * passing every button the same minimum-height state so they grow to match the tallest.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class OfferItemContent(
    private val items: List<Any>,
    private val offers: List<Any>,
    private val minHeight: MutableState<Dp>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // The cast throws if the item at index i is not a BCOfferButtonData.
        val data = item as BCOfferButtonData
        val density = LocalDensity.current
        // With three offers each button gets 6/(18+2), that is 0.3 of the parent width.
        BCOfferButton(
            data,
            // Each button takes six parts of the row, with one part of spacing between neighbours.
            with(scope) { data.modifier.fillParentMaxWidth(6.0f / (offers.size * 6 + offers.size - 1)) },
            BCOfferButton.erasedSelectedSaveColors,
            minHeight = minHeight,
            onSizeChanged = remember(density) {
                // Kept across recompositions and rebuilt only when the density changes.
                MinHeightUpdater(density, minHeight)
            },
            contentPadding = PaddingValues(5.dp, 0.dp, 5.dp, 0.dp)
        )
    }
}
