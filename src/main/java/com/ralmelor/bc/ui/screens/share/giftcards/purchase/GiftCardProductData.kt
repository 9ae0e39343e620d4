/*
 * Bundles a gift card product with its display strings, duration, optional savings text, selection
 * flag and a requester for scrolling into view.
 */
package com.ralmelor.bc.ui.screens.share.giftcards.purchase

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.purchases.GiftCardProduct

data class GiftCardProductData(
    val id: String,
    val price: String,
    val label: String,
    val duration: Int,
    val save: String? = null,
    val selected: MutableState<Boolean> = mutableStateOf(false),
    val details: GiftCardProduct
) {
    /**
     * Declared in the body, so the requester is left out of equals, hashCode and copy(), and each
     * copy gets a new one. copy() still shares the same selected state.
     */
    @ExperimentalFoundationApi
    val bringIntoViewRequester = BringIntoViewRequester()
}
