package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOfferBarButtonData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Covers three states: unselected, selected, and unselected as the last button. Only selected is
 * MutableState; last is a plain Boolean. Clicks do nothing.
 */
internal class PreviewDisplayOfferBarButtonData : DCThemingPreviewDataProvider<DisplayOfferBarButtonData>() {
    override fun data(): List<DisplayOfferBarButtonData> {
        return listOf(
            DisplayOfferBarButtonData(
                last = false,
                title = "Family",
                selected = mutableStateOf(false),
                onClick = {}
            ),
            DisplayOfferBarButtonData(
                last = false,
                title = "Family+",
                selected = mutableStateOf(true),
                onClick = {}
            ),
            DisplayOfferBarButtonData(
                last = true,
                title = "Professional",
                selected = mutableStateOf(false),
                onClick = {}
            )
        )
    }

}
