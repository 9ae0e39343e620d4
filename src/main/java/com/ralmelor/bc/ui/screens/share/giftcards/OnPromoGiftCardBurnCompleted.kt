package com.ralmelor.bc.ui.screens.share.giftcards

import android.content.Intent

import com.ralmelor.bc.ui.HomeActivity

import kotlinx.coroutines.delay

internal suspend fun BurnGiftCardFromDeepLinkActivity.onPromoGiftCardBurnCompleted() {
    delay(3_000)
    val intent = Intent(this@onPromoGiftCardBurnCompleted, HomeActivity::class.java)
    startActivity(intent)
    // Finishing after launch removes this screen, so Back won't return here.
    finish()
}
