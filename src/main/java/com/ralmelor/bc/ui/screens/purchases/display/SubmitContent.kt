package com.ralmelor.bc.ui.screens.purchases.display

sealed interface SubmitContent {
    /**
     * Defaults differ per case: only Subscribe and FreeToProWebView default to true, and
     * ProUpgradeHelp always reports false.
     */
    val cancelAnytime: Boolean

    data class Subscribe(
        val buttonText: String,
        /**
         * Starts the subscription flow.
         *
         * Errors during the subscription process are reported through the
         * given callback as a [SubscribeError].
         */
        val onSubscribe: ((error: (SubscribeError) -> Unit) -> Unit),
        override val cancelAnytime: Boolean = true
    ) : SubmitContent

    data class FreeToProWebView(val onOpen: () -> Unit, override val cancelAnytime: Boolean = true) : SubmitContent
    data class ChangeToProWebView(val onOpen: () -> Unit, override val cancelAnytime: Boolean = false) : SubmitContent
    data class ProTrialSetupPayment(val onOpen: () -> Unit, override val cancelAnytime: Boolean = false) :
        SubmitContent
    data class StripeChangePayment(val onOpen: () -> Unit, override val cancelAnytime: Boolean = false) :
        SubmitContent

    /**
     * Holds no callback, so one shared instance serves every use.
     */
    data object ProUpgradeHelp : SubmitContent {
        override val cancelAnytime: Boolean = false
    }
}
