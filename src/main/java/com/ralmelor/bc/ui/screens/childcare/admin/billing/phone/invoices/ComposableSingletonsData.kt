/*
 * Holds label-only button content for invoice actions: each property is a RowScope lambda that
 * shows one localized string through BCText when it is invoked during composition.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Composable lambda singletons for invoice action button content, each showing
 * a localized action label.
 */
object ComposableSingletonsData {
    /**
     * Since this is a property of an object, the lambda is created once and the same instance is
     * passed on every recomposition, yet stringResource runs each time it composes, so a locale or
     * configuration change still shows up.
     */
    val previewInvoiceAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_preview_invoice))
    }
    val openInvoiceAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_open_invoice))
    }
    val notifyOverdueAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_notify_overdue))
    }
    val sendInvoiceAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_send_invoice))
    }
    val voidInvoiceAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_void_invoice))
    }
    val sendReceiptAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_send_receipt))
    }
    /**
     * One label covers both refund and void, and no click handling or invoice state lives in any
     * of these lambdas.
     */
    val refundVoidAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_refund_void))
    }
    val addCreditAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_add_credit))
    }
    val takePaymentAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_take_payment))
    }
    /** Second, separate lambda with the same "take payment" label. */
    val takePaymentAltAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_take_payment))
    }
    val recordOfflinePaymentAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_record_offline_payment))
    }
    /**
     * Like the others it takes no parameters and captures nothing, so it fits any slot typed
     * RowScope.() -> Unit.
     */
    val deleteAction: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.invoice_action_delete))
    }
}
