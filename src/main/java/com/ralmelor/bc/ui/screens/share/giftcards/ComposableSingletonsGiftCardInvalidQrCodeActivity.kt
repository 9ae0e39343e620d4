/*
 * Holds one composable lambda that draws the continue label inside a button's row; as an object
 * field, a single instance is shared wherever it is used.
 */
package com.ralmelor.bc.ui.screens.share.giftcards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string

@Suppress("unused", "ClassName")
object ComposableSingletonsGiftCardInvalidQrCodeActivity {
    // Content of the continue button
    internal val continueButtonContent: @Composable RowScope.() -> Unit = {
        Text(string(R.string.gift_card_result_continue))
    }
}
