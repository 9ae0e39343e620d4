/*
 * Groups the mutable states a plan-choice preview needs: the offer list, the chosen offer and the
 * chosen package. A null offer or package means nothing is chosen.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.MutableState

import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage

internal data class PlanChoicePreviewData(
    val offers: MutableState<List<DisplayOffering<*>>>,
    val selectedOffer: MutableState<DisplayOffering<*>?>,
    val selectedPackage: MutableState<DisplayPackage?>
)
