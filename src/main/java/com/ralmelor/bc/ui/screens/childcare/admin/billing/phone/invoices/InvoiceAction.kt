/*
 * Builds the buttons an administrator sees for one regular invoice of a child, each as a
 * self-contained action that draws its own button and handles its own click. A caller gives each
 * action the same View inputs: the navigation controller, an Android context, the child id, the
 * invoice, a coroutine scope and a callback that hides the bottom sheet. Some actions only
 * navigate to another admin screen with the child id and invoice id. The others first open a
 * confirmation dialog through confirmDialog, and on confirm they fetch the invoice actions handler
 * from the Hilt application graph or navigate, then call hideBottomSheet.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.IoC
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment.ScreenChildcareAdminEnrollOnlinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit.ScreenChildcareAdminInvoiceAddCreditNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit.ScreenChildcareAdminEditInvoiceNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open.ScreenChildcareAdminOpenInvoicesNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.recordofflinepayment.ScreenChildcareAdminInvoiceRecordOfflinePaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund.ScreenChildcareAdminInvoiceRefundNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment.ScreenChildcareAdminInvoicePaymentNav
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.confirmDialog
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope

/**
 * Common contract for every invoice action. View renders the button and builds its click handler,
 * and onSuccess is the callback an action can hand to the invoice actions handler.
 */
interface InvoiceAction {
    @Composable
    fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData, scope: CoroutineScope,
             hideBottomSheet: () -> Unit)
    /**
     * The singleton actions below set this to an empty lambda. Only DeleteInvoiceAction and
     * CloseInvoiceAction take it as a constructor argument and pass it to the handler.
     */
    val onSuccess: () -> Unit

    /**
     * Navigation-only action: a tap goes straight to the edit screen for this invoice, with no
     * dialog, and does not hide the bottom sheet.
     */
    object EditInvoiceAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            // The lambda is rebuilt only when nav, childId or invoice changes, so a recomposition
            // with a different invoice navigates with the new invoice.id and not a stale one.
            val onClick = remember(nav, childId, invoice) {
                { ScreenChildcareAdminEditInvoiceNav.gotoInvoiceEdition(nav, childId, invoice.id) }
            }
            BCBackgroundButton(onClick) {
                Text("Edit All Occurrences")
            }
        }
    }

    /**
     * Navigation-only action that opens the HTML view of the invoice for the given child.
     */
    object OpenInvoiceAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val onClick = remember(nav, childId, invoice) {
                { ScreenChildcareAdminOpenInvoicesNav.gotoOpenHtmlInvoice(nav, childId, invoice.id) }
            }
            BCBackgroundButton(onClick) {
                Text("Open Invoice")
            }
        }
    }

    /**
     * Confirmed action: the first tap only opens a dialog, and the resend request is made only
     * from onConfirm.
     */
    object SendInvoiceAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            // invoice.parent fills the placeholder of the confirmation string, so the dialog names
            // the parent the invoice will be sent to.
            val text = stringResource(R.string.invoice_action_send_confirm, invoice.parent)

            // Keyed on every value the lambda reads, so a new scope or hideBottomSheet callback
            // replaces the old one and a stale one is never used.
            val onConfirm = remember(context, childId, invoice, scope, hideBottomSheet) {
                {
                    // The handler is looked up through the Hilt entry point each time the user
                    // confirms, not during composition, so composing the button does no work in
                    // the dependency graph.
                    val handler = EntryPointAccessors.fromApplication(
                        context,
                        IoC.InvoicesActionsContentProvider::class.java
                    ).billingInvoicesActionsHandler()
                    handler.send(childId, invoice.id, scope)
                    // The sheet is hidden right after handler.send returns. The handler gets the
                    // scope, and the code here does not wait for a result before closing the
                    // sheet.
                    hideBottomSheet()
                }
            }

            // confirmDialog gets the text and the confirm callback. It returns a holder whose
            // value the button sets to true to open the dialog.
            val onOpenDialog2 = confirmDialog(text, onConfirm)
            // Remembered against the dialog holder, so the button keeps the same click lambda for
            // as long as that holder stays the same.
            val onOpenDialog = remember(onOpenDialog2) {
                {
                    onOpenDialog2.value = true
                }
            }
            BCBackgroundButton(onOpenDialog) {
                Text("Resend Invoice")
            }
        }
    }

    /**
     * Same confirm-then-call flow as SendInvoiceAction, except confirming calls sendReceipt.
     */
    object SendReceiptAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val text = stringResource(R.string.invoice_action_send_receipt_confirm, invoice.parent)

            val onConfirm = remember(context, childId, invoice, scope, hideBottomSheet) {
                {
                    val handler = EntryPointAccessors.fromApplication(
                        context,
                        IoC.InvoicesActionsContentProvider::class.java
                    ).billingInvoicesActionsHandler()
                    handler.sendReceipt(childId, invoice.id, scope)
                    hideBottomSheet()
                }
            }

            val onOpenDialog2 = confirmDialog(text, onConfirm)
            val onOpenDialog = remember(onOpenDialog2) {
                {
                    onOpenDialog2.value = true
                }
            }
            BCBackgroundButton(onOpenDialog) {
                Text("Resend Receipt")
            }
        }
    }

    /**
     * Same confirm-then-call flow, except confirming calls notifyOverdue for this invoice.
     */
    object NotifyOverdueAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val text = stringResource(R.string.invoice_action_notify_overdue_confirm, invoice.parent)

            val onConfirm = remember(context, childId, invoice, scope, hideBottomSheet) {
                {
                    val handler = EntryPointAccessors.fromApplication(
                        context,
                        IoC.InvoicesActionsContentProvider::class.java
                    ).billingInvoicesActionsHandler()
                    handler.notifyOverdue(childId, invoice.id, scope)
                    hideBottomSheet()
                }
            }

            val onOpenDialog2 = confirmDialog(text, onConfirm)
            val onOpenDialog = remember(onOpenDialog2) {
                {
                    onOpenDialog2.value = true
                }
            }
            BCBackgroundButton(onOpenDialog) {
                Text("Notify Overdue to Parent")
            }
        }
    }

    /**
     * Navigation-only action that leads to the screen for recording a payment made outside the
     * app.
     */
    object TakeOfflinePaymentAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val onClick = remember(nav, childId, invoice) {
                { ScreenChildcareAdminInvoiceRecordOfflinePaymentNav.gotoInvoiceRecordOfflinePayment(nav, childId, invoice.id) }
            }
            BCBackgroundButton(onClick) {
                Text("Record Offline Payment")
            }
        }
    }

    /**
     * Navigation-only action that leads to the payment screen for this child and invoice.
     */
    object TakePaymentAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val onClick = remember(nav, childId, invoice) {
                { ScreenChildcareAdminInvoicePaymentNav.gotoInvoicePayment(nav, childId, invoice.id) }
            }
            BCBackgroundButton(onClick) {
                Text("Take Payment/Add Payment Source")
            }
        }
    }

    /**
     * Navigation-only action that leads to the add-credit screen for this invoice.
     */
    object AddCreditAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val onClick = remember(nav, childId, invoice) {
                { ScreenChildcareAdminInvoiceAddCreditNav.gotoInvoiceAddCredit(nav, childId, invoice.id) }
            }
            BCBackgroundButton(onClick) {
                Text("Add credit")
            }
        }
    }

    /**
     * Navigation-only action that leads to the refund screen for this invoice.
     */
    object RefundAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val onClick = remember(nav, childId, invoice) {
                { ScreenChildcareAdminInvoiceRefundNav.gotoInvoiceRefund(nav, childId, invoice.id) }
            }
            BCBackgroundButton(onClick) {
                Text("Refund")
            }
        }
    }

    /**
     * Confirmed action that works on the child, not the invoice. Confirming navigates to online
     * payment enrollment and then hides the sheet, and no handler call is made.
     */
    object EnrollOnlinePaymentAction : InvoiceAction {
        override val onSuccess: () -> Unit = {}

        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            // The confirmation text has no format argument, so it is the same for every invoice.
            val text = stringResource(R.string.childcare_admin_enroll_online_payment_confirm)

            // invoice, context and scope are left out of the keys because the lambda reads only
            // nav, childId and hideBottomSheet.
            val onConfirm = remember(nav, childId, hideBottomSheet) {
                {
                    ScreenChildcareAdminEnrollOnlinePaymentNav.gotoChildcareOnlinePaymentEnrollment(
                        nav,
                        childId
                    )
                    hideBottomSheet()
                }
            }

            val onOpenDialog2 = confirmDialog(text, onConfirm)
            val onOpenDialog = remember(onOpenDialog2) {
                {
                    onOpenDialog2.value = true
                }
            }
            BCBackgroundButton(onOpenDialog) {
                Text("Enroll children into Online Payment")
            }
        }
    }

    /**
     * A class, not an object, so each instance can carry its own onSuccess, which the handler
     * receives when the user confirms a delete.
     */
    class DeleteInvoiceAction(override val onSuccess: () -> Unit) : InvoiceAction {
        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val text = stringResource(R.string.invoice_action_delete_confirm)

            // this is a key because onSuccess belongs to the instance. A new, non-equal
            // DeleteInvoiceAction rebuilds the lambda, so the handler gets the current onSuccess.
            val onConfirm = remember(context, childId, invoice, scope, this, hideBottomSheet) {
                {
                    val handler = EntryPointAccessors.fromApplication(
                        context,
                        IoC.InvoicesActionsContentProvider::class.java
                    ).billingInvoicesActionsHandler()
                    // onSuccess is passed through to the handler and is not called here. When it
                    // runs is decided inside delete.
                    handler.delete(
                        childId,
                        invoice.id,
                        scope,
                        onSuccess
                    )
                    // Like the other confirmed actions, the sheet is hidden right after the
                    // handler call returns, whatever the outcome of the delete.
                    hideBottomSheet()
                }
            }

            val onOpenDialog2 = confirmDialog(text, onConfirm)
            val onOpenDialog = remember(onOpenDialog2) {
                {
                    onOpenDialog2.value = true
                }
            }
            BCBackgroundButton(onOpenDialog) {
                Text("Delete")
            }
        }
    }

    /**
     * A data class, so equality, and with it the this key below, depends on whether the onSuccess
     * values are equal.
     */
    data class CloseInvoiceAction(override val onSuccess: () -> Unit) : InvoiceAction {
        @Composable
        override fun View(nav: AdminChildcareNavController, context: Context, childId: Long, invoice: InvoiceViewData.InvoiceViewData.RegularInvoiceViewData,
                          scope: CoroutineScope, hideBottomSheet: () -> Unit) {
            val text = stringResource(R.string.invoice_action_void_confirm)

            // As in DeleteInvoiceAction, keying on this means a change of onSuccess produces a new
            // lambda that hands the new callback to close.
            val onConfirm = remember(context, childId, invoice, scope, this, hideBottomSheet) {
                {
                    val handler = EntryPointAccessors.fromApplication(
                        context,
                        IoC.InvoicesActionsContentProvider::class.java
                    ).billingInvoicesActionsHandler()
                    // The button says void, and confirming calls handler.close with the ids, the
                    // scope and onSuccess.
                    handler.close(
                        childId,
                        invoice.id,
                        scope,
                        onSuccess
                    )
                    hideBottomSheet()
                }
            }

            val onOpenDialog2 = confirmDialog(text, onConfirm)
            val onOpenDialog = remember(onOpenDialog2) {
                {
                    onOpenDialog2.value = true
                }
            }
            // The button label is hard-coded, while the dialog text comes from
            // R.string.invoice_action_void_confirm.
            BCBackgroundButton(onOpenDialog) {
                Text("Void this invoice")
            }
        }
    }
}
