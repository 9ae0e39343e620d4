/*
 * Display data for one discounted offer: prices, billing periods, a whole-number discount percent,
 * the source product and a Compose-observable selection flag.
 */
package com.ralmelor.bc.business.offercodes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.purchases.OfferProduct

import org.threeten.bp.Period

/**
 * The selected flag starts false and is a MutableState, so changing it updates any Compose reader;
 * equality compares the state holder, not its value.
 */
data class DisplayRalmelorDiscountPricingData (
    val initPrice: String,
    val initPricePeriod: Pair<Period, Int>,
    val finalPrice: String,
    val finalPricePeriod: Period,
    val discount: Long,
    val selected: MutableState<Boolean> = mutableStateOf(false),
    val product: OfferProduct
)
