package com.ralmelor.bc.ui.theme.components

import androidx.compose.runtime.State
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
)
