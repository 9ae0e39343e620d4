/*
 * Holds two fixed composable row contents showing localized text: the save-document label in
 * default style, and the change-design label in the theme's onBackground color.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.print

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string

object ComposableSingletonsGiftCardPrintActivityKt {
    internal val `lambda$-1483436199`: @Composable RowScope.() -> Unit = {
        Text(text = string(R.string.gift_card_pick_print_document_save))
    }

    /**
     * The explicit color ties this label to the current theme's onBackground.
     */
    internal val `lambda$-848090585`: @Composable RowScope.() -> Unit = {
        Text(
            text = string(R.string.gift_card_print_preview_change_design),
            color = MaterialTheme.colorScheme.onBackground)
    }
}
