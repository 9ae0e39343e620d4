/*
 * Bundles what DisplayOffering.DisplayButton passes to DisplayOfferBarButton, including a shared
 * selection MutableState.
 */
package com.ralmelor.bc.ui.screens.purchases.display.offers

import androidx.compose.runtime.MutableState

data class DisplayOfferBarButtonData(
    val last: Boolean,
    val title: String,
    val selected: MutableState<Boolean>,
    val onClick: () -> Unit,
)
