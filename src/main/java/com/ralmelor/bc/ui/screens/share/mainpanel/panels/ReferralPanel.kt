/*
 * Draws the referral tab of the share main panel as a Scaffold with an empty body. Its bottom bar
 * holds a full-width green button labelled with the referral title string. Tapping the button
 * starts the QR code sharing screen from the hosting ShareAppMainPanelActivity.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.screens.share.referral.ShareQrCodeWithFriendActivity
import com.ralmelor.bc.ui.theme.components.BCButtonGreen

/**
 * The handler is remembered with the activity as its key, so recompositions reuse it until the
 * activity instance changes.
 */
@Composable
fun ShareAppMainPanelActivity.DisplayReferralPanel(padding: PaddingValues) {
    // Zero content insets keep the Scaffold from adding system-bar insets on top of the caller's
    // padding.
    Scaffold(
        modifier = Modifier.padding(padding),
        bottomBar = {
            val onClick = remember(this@DisplayReferralPanel) {
                { with(ShareQrCodeWithFriendActivity) { this@DisplayReferralPanel.startShareQrCodeWithFriendActivity() } }
            }

            BCButtonGreen(onClick, modifier = Modifier
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                .fillMaxWidth(1f)) {
                // The label comes from a string resource id through the app's string helper, not
                // from hard-coded text.
                Text(string(R.string.share_app_referral_title))
            }
        },
        contentWindowInsets = WindowInsets(0.dp),
    ) {
    }
}
