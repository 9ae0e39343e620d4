/*
 * Supplies plan-choice preview states, one for each of the family, family-plus and professional
 * offers. Each state holds the offerings from previewOfferings, the one marked selected, and that
 * offering's first package.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.purchases.Offers
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class PreviewPlanChoiceData : DCThemingPreviewDataProvider<PlanChoicePreviewData>() {
    override fun data(): List<PlanChoicePreviewData> = listOf(
        planChoiceData(Offers.FAMILY),
        planChoiceData(Offers.FAMILY_PLUS),
        planChoiceData(Offers.PROFESSIONAL),
    )

    /**
     * The same key both builds the offerings and marks which one is selected, so the search below
     * finds the offering for that key.
     */
    private fun planChoiceData(selectedKey: Offers): PlanChoicePreviewData {
        val offerings = previewOfferings(selectedKey)
        // first throws if previewOfferings marks no offering as selected. A null package below
        // means the offering has no packages.
        val offering = offerings.first { it.selected.value }
        return PlanChoicePreviewData(
            offers = mutableStateOf(offerings),
            selectedOffer = mutableStateOf(offering),
            selectedPackage = mutableStateOf(offering.packages.firstOrNull()),
        )
    }
}
