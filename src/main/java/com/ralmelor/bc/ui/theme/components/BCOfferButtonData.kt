package com.ralmelor.bc.ui.theme.components

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

/**
 * selected is a State so the button reads its current value during composition.
 */
data class BCOfferButtonData(
    val onClick: () -> Unit,
    val selected: State<Boolean>,
    val title: String,
    val subTitle: String,
    val save: BCOfferButton.Save?,
    val explanation: String? = null,
    val modifier: Modifier = Modifier
) {
    /**
     * The same offer under the other names the screens use: isSelected for selected;
     * recurringPrice, initPrice, label or duration for title; subtitle, recurringPriceData,
     * offerDetails, subLabel or durationUnit for subTitle; discount for save; finalPrice or info
     * for explanation.
     */
    constructor(
        onClick: () -> Unit,
        selected: State<Boolean>? = null,
        isSelected: State<Boolean>? = null,
        title: String? = null,
        recurringPrice: String? = null,
        initPrice: String? = null,
        label: String? = null,
        duration: String? = null,
        subtitle: String? = null,
        recurringPriceData: String? = null,
        offerDetails: String? = null,
        subLabel: String? = null,
        durationUnit: String? = null,
        save: BCOfferButton.Save? = null,
        discount: BCOfferButton.Save? = null,
        explanation: String? = null,
        finalPrice: String? = null,
        info: String? = null,
        modifier: Modifier = Modifier,
    ) : this(
        onClick,
        selected ?: isSelected ?: mutableStateOf(false),
        title ?: recurringPrice ?: initPrice ?: label ?: duration ?: "",
        subtitle ?: recurringPriceData ?: offerDetails ?: subLabel ?: durationUnit ?: "",
        save ?: discount,
        explanation ?: finalPrice ?: info,
        modifier
    )
}
