package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage

/**
 * Offers and selections are Compose MutableState, so writes recompose readers; the selections stay
 * null until the offers have arrived.
 */
data class SubscriptionScreenData(
    val title: SubscriptionTitle,
    val offers: MutableState<List<DisplayOffering<*>>>,
    val selectedOffer: MutableState<DisplayOffering<*>?>,
    val selectedPackage: MutableState<DisplayPackage?>,
    val submitContent: SubmitContent,
    val displayFullScreen: Boolean,
    val onClose: (() -> Unit)
)
