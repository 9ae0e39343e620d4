package com.ralmelor.bc.ui.screens.share.giftcards

import android.content.Intent

import com.ralmelor.bc.ui.HomeActivity

import kotlinx.coroutines.delay

private suspend fun BurnGiftCardFromDeepLinkActivity.goHomeAfterDelay1() {
    // Cancelling the coroutine during this 3-second wait skips navigation entirely.
    delay(3_000)
    val intent = Intent(this@goHomeAfterDelay1, HomeActivity::class.java)
    startActivity(intent)
    finish()
}
