/*
 * Builds the content lambda for a lazy list, where each index picks one row of stat cards from
 * items. All cards in a row share one remembered height: each card reports its placed height, the
 * largest value is kept, and every card gets it as its minimum height, so the row's cards end up
 * equally tall. A row with one card fills its empty half, so its card is as wide as cards in
 * two-card rows.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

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
import com.ralmelor.bc.ui.theme.components.BCTextStyleDefaults

/**
 * Renders one row of stat cards, each taking half of the row width.
 * A row holding a single card is filled up with an empty half.
 */
internal fun Page2CardRowItem(
    items: List<List<ChildcareHomeViewStatCard>>,
    density: Density
): @Composable LazyItemScope.(Int) -> Unit {
    // items[index] throws if index is outside items, so the list must call this only with indices
    // below items.size.
    return { index ->
        val item = items[index]
        // Remembered once per row, so every card in the row reads and raises the same value. It
        // starts at 0.dp, which sets no minimum height on the first pass.
        val cardHeight = remember { mutableStateOf(0.dp) }

        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(bottom = 10.dp),
        ) {
            item.forEachIndexed { cardIndex, card ->
                if (cardIndex > 0) {
                    Spacer(modifier = Modifier.width(10.dp))
                }

                // The card has an outline-coloured border only in dark mode; in light mode it is
                // drawn without one.
                Card(
                    modifier = Modifier.weight(0.5f),
                    shape = RoundedCornerShape(5.dp),
                    border = if (isDarkMode()) {
                        BorderStroke(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.outline,
                        )
                    } else {
                        null
                    }
                ) {
                    // Bottom arrangement keeps the label and value at the bottom of a card that
                    // was stretched to the row's shared minimum height.
                    Column(
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .padding(10.dp)
                            .onPlaced(
                                remember(density, cardHeight) {
                                    { layoutCoordinates: LayoutCoordinates ->
                                        if (with(density) { layoutCoordinates.size.height.toDp() } > cardHeight.value) {
                                            // Converts the placed height from pixels to dp and
                                            // stores it only when it is larger, so the shared
                                            // height never shrinks. For example, cards measuring
                                            // 60dp and 80dp leave 80dp stored, and the next
                                            // composition raises the 60dp card to 80dp through
                                            // defaultMinSize.
                                            with(density) {
                                                cardHeight.value = layoutCoordinates.size.height.toDp()
                                            }
                                        }
                                    }
                                }
                            )
                            .defaultMinSize(minHeight = cardHeight.value),
                    ) {
                        BCText(
                            text = card.label,
                            style = BCTextStyleDefaults().copy(
                                fontSize = 14.sp
                            ),
                        )

                        AutoSizeText(
                            text = card.value,
                            maxLines = 1,
                            style = MaterialTheme.typography.headlineMedium
                        )
                    }
                }
            }

            // A lone card still takes weight 0.5. The 10dp spacer and the 0.5-weight spacer stand
            // in for the gap and the second card, so the card matches the width of cards in full
            // rows.
            if (item.size == 1) {
                Spacer(modifier = Modifier.width(10.dp))

                Spacer(modifier = Modifier.weight(0.5f))
            }
        }
    }
}
