/*
 * Turns payment events raised by the page's JavaScript into Compose state changes and navigation
 * on the admin payment screen. Android calls these methods off the main thread, so most of them
 * apply their changes inside the given coroutine scope. The progress, error and canceled states
 * are shared with the screen that owns them.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.families.actions.onlinepayment

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.core.view.isVisible
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaymentJavascriptInterface(
    private val scope: CoroutineScope,
    private val displayPaymentProgress: MutableState<Boolean>,
    private val vm: IChildcareAdminFamiliesOnlinePaymentViewModel,
    private val nav: AdminChildcareNavController,
    private val displayError: MutableState<Boolean>,
    private val displayErrorMessage: MutableState<Pair<String, () -> Unit>?>,
    private val webView: WebView,
    private val context: Context,
    private val canceled: MutableState<Boolean>,
) {
    @JavascriptInterface
    fun onPaymentConfirmed() {
        // Hides the progress indicator before the view model handles the confirmation, using the
        // navigation controller it is given.
        scope.launch {
            displayPaymentProgress.value = false
            vm.paymentConfirmed(nav)
        }
    }

    @JavascriptInterface
    fun onPaymentError(message: String) {
        scope.launch {
            displayPaymentProgress.value = false
            displayError.value = true
            // The dismiss action does nothing, so the user stays on the payment screen and can
            // retry, unlike in processError.
            displayErrorMessage.value = message to {}
        }
    }

    @JavascriptInterface
    fun processError(message: String) {
        scope.launch {
            // Hides the WebView so the failed page stays out of view behind the error. The page's
            // message is only logged, and the user sees the generic string.
            webView.isVisible = false
            displayPaymentProgress.value = false
            displayError.value = true
            BCUtils.log(Level.SEVERE, "parent online payment failure: $message")
            // Dismissing the error leaves the payment screen
            displayErrorMessage.value = context.getString(R.string.unknown_error) to {
                nav.popBackStack()
            }
        }
    }

    @JavascriptInterface
    fun onPaymentProgress() {
        // Unlike the other callbacks, this sets the flag directly from the calling thread instead
        // of going through the scope.
        displayPaymentProgress.value = true
    }

    @JavascriptInterface
    fun onPaymentCanceled() {
        // Only navigate back on the first cancel event
        if (!canceled.value) {
            // When the context is not an Activity, no navigation happens, yet canceled is still
            // set below, so later cancel events do nothing either.
            if (context is Activity) {
                context.runOnUiThread {
                    nav.popBackStack()
                }
            }
        }
        canceled.value = true
    }
}
