package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOfferBarButtonData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Covers three states: unselected and disabled, unselected and enabled, selected and disabled.
 * Only enabled is MutableState; selected is a plain Boolean. Clicks do nothing.
 */
internal class PreviewDisplayOfferBarButtonData : DCThemingPreviewDataProvider<DisplayOfferBarButtonData>() {
    override fun data(): List<DisplayOfferBarButtonData> {
        return listOf(
            DisplayOfferBarButtonData(
                selected = false,
                label = "Family",
                enabled = mutableStateOf(false),
                onClick = {}
            ),
            DisplayOfferBarButtonData(
                selected = false,
                label = "Family+",
                enabled = mutableStateOf(true),
                onClick = {}
            ),
            DisplayOfferBarButtonData(
                selected = true,
                label = "Professional",
                enabled = mutableStateOf(false),
                onClick = {}
            )
        )
    }

}
