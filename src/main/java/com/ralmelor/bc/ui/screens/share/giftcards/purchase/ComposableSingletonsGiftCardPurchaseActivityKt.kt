/*
 * Holds one fixed composable row content that shows the localized purchase confirmation text.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string

object ComposableSingletonsGiftCardPurchaseActivityKt {
    internal val `lambda$421349417`: @Composable RowScope.() -> Unit = {
        Text(text = string(R.string.gift_card_purchase_message_confirm))
    }
}
