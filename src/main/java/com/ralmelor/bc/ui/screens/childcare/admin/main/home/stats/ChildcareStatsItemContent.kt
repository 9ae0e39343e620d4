/*
 * Renders one row of stat cards, each showing a label and a count, for a lazy list in which each
 * entry of items is a row. Cards share the width equally with 10dp gaps, and a lone card gets an
 * empty weighted slot beside it. Each card's column reports its placed height into one row-local
 * state, which then becomes every card's minimum height, so the row evens out to its tallest card.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

internal class ChildcareStatsItemContent(
    private val items: List<List<ChildcareHomeViewStatCard>>,
    private val density: Density,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // index selects the row, and an out-of-range index throws from the list lookup.
        val panelRow = items[index]
        // Tallest height seen so far, in dp. It starts at 0.dp, so the first pass sets no minimum,
        // and it is remembered per row so it survives recomposition.
        val nonDomCardHeight = remember { mutableStateOf(0.dp) }

        Row(
            modifier = Modifier.padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This inner index is the card's position within the row and shadows the row index.
            panelRow.forEachIndexed { index, item ->

                if (index > 0) {
                    // spacer between cards in a single row
                    Spacer(Modifier.width(10.dp))
                }
                // Weights are relative, so any number of cards split the width evenly. With two
                // cards in a row of width W, each gets (W - 10dp) / 2.
                Card(
                    shape = RoundedCornerShape(5.dp),
                    modifier = Modifier
                        .weight(.5f),
                    border = if (isDarkMode()) BorderStroke(1.dp, MaterialTheme.colorScheme.outline) else null
                ) {
                    Column(
                        modifier = Modifier
                            .padding(10.dp)
                            .onPlaced(
                                remember(density) {
                                    { coordinates: LayoutCoordinates ->
                                        // grow the shared minimum height to the tallest placed card
                                        val height = with(density) { coordinates.size.height.toDp() }
                                        // The height only grows and never shrinks. Writing the
                                        // state recomposes the row, and every card then uses the
                                        // new minimum.
                                        if (height > nonDomCardHeight.value) {
                                            nonDomCardHeight.value = height
                                        }
                                    }
                                }
                            )
                            .defaultMinSize(minHeight = nonDomCardHeight.value),
                        verticalArrangement = Arrangement.Bottom
                    ) {
                        BCText(
                            item.label,
                            style = bcTextStyleDefaults().copy(fontSize = 14.sp),
                        )
                        AutoSizeText(
                            text = item.count,
                            maxLines = 1,
                            style = MaterialTheme.typography.headlineMedium,
                        )
                    }
                }

            }
            // The 10dp spacer and a 0.5-weighted empty spacer leave the lone card (W - 10dp) / 2,
            // the same width as a card in a two-card row.
            if (panelRow.size == 1) {
                // if a single card is in a row, add a spacer and an invisible card
                // so that the first card doesn't get too big.
                Spacer(Modifier.width(10.dp))
                Spacer(
                    Modifier
                        .weight(.5f)
                )
            }
        }
    }
}
