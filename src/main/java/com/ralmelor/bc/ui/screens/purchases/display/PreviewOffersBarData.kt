/*
 * Supplies three offers-bar samples, one for each selected offer, each built from
 * previewOfferings.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.purchases.Offers
import com.ralmelor.bc.ui.screens.purchases.display.offers.OffersBarData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class PreviewOffersBarData : DCThemingPreviewDataProvider<OffersBarData>() {
    override fun data(): List<OffersBarData> = listOf(
        offersBarData(Offers.FAMILY),
        offersBarData(Offers.FAMILY_PLUS),
        offersBarData(Offers.PROFESSIONAL)
    )

    /**
     * Wraps the offer list in a MutableState and passes an empty trailing lambda, so the bar's
     * callback does nothing.
     */
    private fun offersBarData(selectedKey: Offers): OffersBarData {
        return OffersBarData(
            offers = mutableStateOf(previewOfferings(selectedKey))
        ) { }
    }
}
