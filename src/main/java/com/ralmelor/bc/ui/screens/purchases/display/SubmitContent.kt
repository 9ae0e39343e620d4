/*
 * Describes which submit action the purchases screen offers, as one of six variants that each
 * report whether cancelAnytime applies. Subscribe and FreeToProWebView default it to true, and the
 * rest to false. Every variant except ProUpgradeHelp carries a callback, and Subscribe's callback
 * receives an error handler.
 */
package com.ralmelor.bc.ui.screens.purchases.display

sealed interface SubmitContent {
    val cancelAnytime: Boolean

    data class Subscribe(
        val buttonText: String,
        override val cancelAnytime: Boolean = true,
        /**
         * Starts the subscription flow.
         *
         * Errors during the subscription process are reported through the
         * given callback as a [SubscribeError].
         */
        val onSubscribe: ((error: (SubscribeError) -> Unit) -> Unit),
    ) : SubmitContent

    data class FreeToProWebView(override val cancelAnytime: Boolean = true, val onOpen: () -> Unit) : SubmitContent
    data class ChangeToProWebView(override val cancelAnytime: Boolean = false, val onOpen: () -> Unit) : SubmitContent
    data class ProTrialSetupPayment(override val cancelAnytime: Boolean = false, val onOpen: () -> Unit) :
        SubmitContent
    data class StripeChangePayment(override val cancelAnytime: Boolean = false, val onOpen: () -> Unit) :
        SubmitContent

    /**
     * As a single object, this variant has cancelAnytime fixed at false and carries no callback.
     */
    data object ProUpgradeHelp : SubmitContent {
        override val cancelAnytime: Boolean = false
    }
}
