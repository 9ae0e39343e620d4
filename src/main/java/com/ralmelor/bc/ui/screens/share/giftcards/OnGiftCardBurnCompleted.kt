/*
 * After a fixed pause, opens HomeActivity and finishes the gift card burn activity.
 */
package com.ralmelor.bc.ui.screens.share.giftcards

import android.content.Intent

import com.ralmelor.bc.ui.HomeActivity

import kotlinx.coroutines.delay

internal suspend fun BurnGiftCardFromDeepLinkActivity.onGiftCardBurnCompleted() {
    // Pauses for three seconds; cancelling the calling coroutine here skips navigation.
    delay(3_000)
    startActivity(Intent(this@onGiftCardBurnCompleted, HomeActivity::class.java))
    finish()
}
