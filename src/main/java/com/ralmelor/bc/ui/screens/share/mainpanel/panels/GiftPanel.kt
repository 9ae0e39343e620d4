/*
 * Draws the gift tab of the share main panel as a Scaffold whose bottom bar holds a full-width
 * green button. Tapping the button starts the gift card purchase screen from the hosting
 * ShareAppMainPanelActivity.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.screens.share.giftcards.purchase.GiftCardPurchaseActivity
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.theme.components.BCButtonGreen

/**
 * The click lambda is remembered with the activity as its key, so recompositions reuse one handler
 * and a new one is built only when the activity instance changes.
 */
@Composable
fun ShareAppMainPanelActivity.DisplayGiftPanel(padding: PaddingValues) {
    // The caller's padding goes on the Scaffold, and zero content insets stop it from adding
    // system-bar insets a second time.
    Scaffold(
        modifier = Modifier.padding(padding),
        bottomBar = {
            val onClick = remember(this@DisplayGiftPanel) {
                { with(GiftCardPurchaseActivity) { this@DisplayGiftPanel.startGiftCardPurchaseActivity() } }
            }

            BCButtonGreen(onClick, modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                .fillMaxWidth(1f), content = `ComposableSingletons$GiftPanelKt`.`lambda$_1675809526`)
        },
        contentWindowInsets = WindowInsets(0.dp),
        content = `ComposableSingletons$GiftPanelKt`.`lambda$_2043223232`,
    )
}
