/*
 * Errors passed to the error handler of Subscribe's onSubscribe callback; both kinds carry only a
 * text.
 */
package com.ralmelor.bc.ui.screens.purchases.display

sealed interface SubscribeError {
    val text: String
    data class TooManyChildren(override val text: String) : SubscribeError
    data class PurchaseFailed(override val text: String) : SubscribeError
}
