/*
 * Draws one gift card in a lazy list. The item index picks a PrintableGiftCard from the array. A
 * click passes the activity, the card and its selection state to the activity's click handler. The
 * card preview is drawn inside a bordered card.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of one entry of the printable gift card list; a thicker primary border marks the selected card.
class GiftCardPickItemContent(
    private val items: Array<Any?>,
    private val activity: GiftCardPickForPrintActivity
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, item: Int) {
        // The entry is cast without a check, so a null or non-PrintableGiftCard entry at this
        // index throws.
        val current:PrintableGiftCard = items?.get(item) as PrintableGiftCard
        // The card's own MutableState is remembered, so the border, the click handler and the
        // preview all share one state object, and flipping it recomposes this item.
        val selected: MutableState<Boolean> = remember { current.selected }
        // The handler is keyed on activity and card, so it is rebuilt only when either of them
        // changes.
        val onClickFun = remember(activity, current) {
            GiftCardPickForPrintActivity.DisplayCardClick(activity,selected,current)
        }

        Card(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .clickable {
                    onClickFun.invoke()
                }
                .border(
                    width = if (selected.value) 4.dp else 1.dp,
                    color = if (selected.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary,
                    shape = RoundedCornerShape(5.dp)
                ).background(color = MaterialTheme.colorScheme.background)
        ) {
            // The preview gets the same selected state as the border, so both show the same
            // selection.
            GiftCardPickForPrintActivity.DisplayCardPreview(
                current,activity,selected
            ).invoke(this)
        }
    }
}
