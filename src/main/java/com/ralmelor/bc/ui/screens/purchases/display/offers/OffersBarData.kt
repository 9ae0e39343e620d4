/*
 * Pairs a Compose-observable list of offerings with the callback that receives whichever offering
 * is acted on.
 */
package com.ralmelor.bc.ui.screens.purchases.display.offers

import androidx.compose.runtime.MutableState

data class OffersBarData(
    val offers: MutableState<List<DisplayOffering<*>>>,
    val onClick: (DisplayOffering<*>) -> Unit
)
