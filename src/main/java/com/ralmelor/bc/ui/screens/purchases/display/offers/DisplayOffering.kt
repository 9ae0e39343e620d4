/*
 * Defines the fields every offering variant exposes, typed by its package kind, and draws the
 * offering as a bar button whose title comes from offer.
 */
package com.ralmelor.bc.ui.screens.purchases.display.offers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.ralmelor.bc.ui.screens.purchases.Offers
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage

sealed class DisplayOffering<T: DisplayPackage> {
    abstract val trial: Boolean
    abstract val selected: MutableState<Boolean>
    abstract val packages: List<T>
    abstract val minPrice: Long
    abstract val offer: Offers

    @Composable
    fun DisplayButton(last: Boolean, onClick: () -> Unit) {
        // LocalContext can only be read during composition, which is why DisplayButton is
        // @Composable; the context feeds offer.title.
        val context = LocalContext.current
        DisplayOfferBarButton(
            DisplayOfferBarButtonData(
                last = last,
                title = offer.title(context),
                selected = selected,
                onClick = onClick
            )
        )
    }
}
