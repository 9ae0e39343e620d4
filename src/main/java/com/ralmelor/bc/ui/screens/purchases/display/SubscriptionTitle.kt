/*
 * Holds a subscription title with em-based spacing and size, defaulting to 1em and 5em.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em

data class SubscriptionTitle(
    val title: String,
    val lineSpacing: TextUnit = 1.em,
    val fontSize: TextUnit = 5.em,
)
