/*
 * Turns callbacks from the payment page's JavaScript into Compose state changes and navigation for
 * the take-payment screen. Each method can be called from JavaScript and does its work inside a
 * coroutine on the supplied scope. The progress flag is shared: only onPaymentInProgress sets it
 * true, and every other callback clears it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.utils.BCUtils

import java.util.logging.Level

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaymentWebBridge(
    private val scope: CoroutineScope,
    private val displayPaymentProgress: MutableState<Boolean>,
    private val vm: IChildcareAdminInvoicePaymentViewModel,
    private val nav: AdminChildcareNavController,
    private val displayError: MutableState<Boolean>,
    private val displayErrorMessage: MutableState<Pair<String, () -> Unit>?>,
    private val thisApply: WebView,
    private val context: Context,
    private val scroll: ScrollState
) {
    @JavascriptInterface
    fun onPaymentConfirmed() {
        // JavaScript interface calls arrive on a WebView background thread, so state and
        // navigation updates are launched on the scope instead.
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
            // The dialog action does nothing, so the user stays on the payment page and can try
            // again.
            displayErrorMessage.value = Pair(message) {}
        }
    }

    @JavascriptInterface
    fun processError(message: String) {
        scope.launch {
            // Unlike onPaymentError, this hides the WebView and shows a generic message. The
            // page's own text goes only to the log, and dismissing the dialog pops back.
            thisApply.visibility = View.GONE
            displayPaymentProgress.value = false
            displayError.value = true
            BCUtils.log(Level.SEVERE, "invoice online payment failure: $message")
            displayErrorMessage.value = Pair(
                context.getString(R.string.unknown_error)
            ) { nav.popBackStack() }
        }
    }

    @JavascriptInterface
    fun onPaymentInProgress() {
        scope.launch {
            // scrollTo is a suspend call, which is one reason this runs in a coroutine. It returns
            // the screen to the top before the progress indicator shows.
            scroll.scrollTo(0)
            displayPaymentProgress.value = true
        }
    }
}
