/*
 * After a fixed pause, opens HomeActivity and finishes the promo gift card burn activity.
 */
package com.ralmelor.bc.ui.screens.share.giftcards

import android.content.Intent

import com.ralmelor.bc.ui.HomeActivity

import kotlinx.coroutines.delay

internal suspend fun BurnGiftCardFromDeepLinkActivity.onPromoGiftCardBurnCompleted() {
    // Pauses for three seconds; cancelling the caller's coroutine prevents both navigation steps.
    delay(3_000)
    startActivity(Intent(this@onPromoGiftCardBurnCompleted, HomeActivity::class.java))
    finish()
}
