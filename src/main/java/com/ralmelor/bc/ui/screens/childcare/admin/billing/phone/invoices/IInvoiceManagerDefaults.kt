/*
 * Converts invoices from the business layer into display data for the admin invoice list, and
 * builds the bottom sheet of actions for one invoice. toInvoiceData turns each Invoice into a
 * regular or upcoming view item, using toViewData and toDecoration to map the invoice status.
 * invoiceActionsSheet then takes a regular view item and calls toActions with its status and the
 * permission flags to get the list of actions. It renders each action with a callback that closes
 * the sheet.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.model.Invoice
import com.ralmelor.bc.business.childcares.model.InvoiceStatus
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData.InvoiceStatusViewData
import kotlinx.coroutines.CoroutineScope
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.Currency

/**
 * Holds no fields of its own; the only outside state read here is the manager's canDeleteInvoices
 * value.
 */
object IInvoiceManagerDefaults {
    /**
     * Only a RegularInvoiceViewData gets a sheet; for an UpcomingInvoiceViewData the function
     * returns null, so callers must handle the no-sheet case.
     */
    @Composable
    fun invoiceActionsSheet(
        manager: IInvoiceManager,
        nav: AdminChildcareNavController,
        childcareId: Long,
        invoice: InvoiceViewData.InvoiceViewData,
        canTakePayment: Boolean,
        canEnrollOnline: Boolean,
        scope: CoroutineScope,
        reloadInvoices: () -> Unit,
    ): ((BottomSheetState) -> Unit)? = if (invoice is InvoiceViewData.InvoiceViewData.RegularInvoiceViewData) {
        // The sheet parameter is a function taking a BottomSheetState; each action receives it
        // wrapped so that it can call it with BottomSheetState.CLOSE.
        bottomSheet(
            containerColor = MaterialTheme.colorScheme.background,
        ) { sheet ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The action list is rebuilt on every composition from the status and the flags,
                // and canDeleteInvoices is read at that moment to decide whether a delete entry is
                // added.
                val actions = invoice.status.toActions(
                    canDelete = manager.canDeleteInvoices.value,
                    canTakePayment,
                    canEnrollOnline,
                    reloadInvoices,
                )
                // The spacer goes only between entries, so 4 actions get 3 gaps of 5dp; an empty
                // list (DRAFT or OTHER) leaves the column empty.
                actions.forEachIndexed { index, action ->
                    if (index > 0) Spacer(Modifier.height(5.dp))
                    // remember keyed on sheet keeps one close lambda across recompositions and
                    // builds a new one only when a different sheet function arrives.
                    action.View(
                        nav,
                        LocalContext.current,
                        childcareId,
                        invoice,
                        scope,
                        remember(sheet) { { sheet(BottomSheetState.CLOSE) } },
                    )
                }
            }
        }
    } else null

    /**
     * Children are resolved one id at a time through gcuc; an id whose lookup gives null is
     * dropped rather than shown as a blank name.
     */
    suspend fun IInvoiceManager.toInvoiceData(
        invoice: Invoice,
        context: Context,
        gcuc: GetChildUseCase,
        childcareId: Long,
        currencyLocale: Currency,
    ): InvoiceViewData.InvoiceViewData {
        // Both Invoice subtypes are handled, and each produces the matching InvoiceViewData
        // subtype.
        return when (invoice) {
            is Invoice.RegularInvoice -> {
                // Both values come from the same invoice status: the status label for the list
                // row, and whether the text is struck through.
                val toViewData = invoice.status.toViewData()
                val toDecoration = invoice.status.toDecoration()
                // Due dates use the device locale's MEDIUM date style inside the invoices_due
                // string, and the children stay a list rather than a joined string.
                InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                    id = invoice.id,
                    label = invoice.number,
                    parent = invoice.parentName,
                    children = invoice.kidIds.mapNotNull { kidId ->
                        gcuc(childcareId, kidId)?.name
                    },
                    dueDate = context.getString(
                        R.string.invoices_due,
                        invoice.dueDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)),
                    ),
                    decoration = toDecoration,
                    amount = invoice.total.toCurrencyLabel(currencyLocale),
                    status = toViewData,
                )
            }

            is Invoice.UpcomingInvoice -> {
                // Names are joined with ", "; if no id resolves, kids is empty.
                val kids = invoice.kidIds.mapNotNull { kidId ->
                    gcuc(childcareId, kidId)?.name
                }.joinToString(", ")
                // The label is traced as: parent "Parent A" with kids "Kid1, Kid2" gives "Parent A
                // (Kid1, Kid2)", and with no kids gives "Parent A " followed by the empty kids
                // string. A missing sendDate gives an empty send text, and status is always
                // UPCOMING whatever the source data.
                InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData(
                    productId = invoice.productId,
                    label = (invoice.parentName + " " + (if (kids.isNotBlank()) "($kids)" else kids)),
                    parent = invoice.parentName,
                    send = invoice.sendDate?.let { sendDate ->
                        context.getString(
                            R.string.invoices_sent,
                            sendDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                        )
                    } ?: "",
                    amount = invoice.total.toCurrencyLabel(currencyLocale),
                    status = InvoiceStatusViewData.UPCOMING,
                    productName = invoice.productName,
                    isBillingProgram = invoice.isBillingProgram,
                )
            }
        }
    }

    /**
     * Each InvoiceStatus value maps to exactly one view status. The renames are SENT to UNPAID,
     * PARTIALLY_PAID to PARTIAL and UNKNOWN to OTHER. There is no else branch, so a new
     * InvoiceStatus value needs its own branch here before this compiles.
     */
    fun InvoiceStatus.toViewData(): InvoiceStatusViewData {
        return when (this) {
            InvoiceStatus.UP_COMING -> InvoiceStatusViewData.UPCOMING
            InvoiceStatus.CARRIED_OVER -> InvoiceStatusViewData.CARRIED_OVER
            InvoiceStatus.PARTIALLY_PAID -> InvoiceStatusViewData.PARTIAL
            InvoiceStatus.SENT -> InvoiceStatusViewData.UNPAID
            InvoiceStatus.PAID -> InvoiceStatusViewData.PAID
            InvoiceStatus.DRAFT -> InvoiceStatusViewData.DRAFT
            InvoiceStatus.OVERDUE -> InvoiceStatusViewData.OVERDUE
            InvoiceStatus.CLOSED -> InvoiceStatusViewData.CLOSED
            InvoiceStatus.UNKNOWN -> InvoiceStatusViewData.OTHER
            InvoiceStatus.OPEN -> InvoiceStatusViewData.OPEN
            InvoiceStatus.TO_SEND -> InvoiceStatusViewData.TO_SEND
            InvoiceStatus.PROCESSING -> InvoiceStatusViewData.PROCESSING
            InvoiceStatus.VALIDATING -> InvoiceStatusViewData.VALIDATING
            InvoiceStatus.FAILED -> InvoiceStatusViewData.FAILED
            InvoiceStatus.ERROR -> InvoiceStatusViewData.ERROR
            InvoiceStatus.VOID -> InvoiceStatusViewData.VOID
            InvoiceStatus.DELETE -> InvoiceStatusViewData.DELETE
            InvoiceStatus.VIEWED -> InvoiceStatusViewData.VIEWED
            InvoiceStatus.ATTEMPTED -> InvoiceStatusViewData.ATTEMPTED
            InvoiceStatus.WAITING -> InvoiceStatusViewData.WAITING
            InvoiceStatus.PAUSED -> InvoiceStatusViewData.PAUSED
            InvoiceStatus.PARTIALLY_APPLIED -> InvoiceStatusViewData.PARTIALLY_APPLIED
            InvoiceStatus.CHECKING -> InvoiceStatusViewData.CHECKING
            InvoiceStatus.ARCHIVED -> InvoiceStatusViewData.ARCHIVED
            InvoiceStatus.SCHEDULED -> InvoiceStatusViewData.SCHEDULED
            InvoiceStatus.HOLD -> InvoiceStatusViewData.HOLD
        }
    }

    /**
     * Only carried-over and closed invoices are struck through; every other status, including VOID
     * and ARCHIVED, keeps plain text.
     */
    fun InvoiceStatus.toDecoration(): TextDecoration {
        return when (this) {
            InvoiceStatus.CARRIED_OVER,
            InvoiceStatus.CLOSED, -> TextDecoration.LineThrough

            else -> TextDecoration.None
        }
    }

    /**
     * The order of entries in each list is the order shown in the sheet. listOfNotNull drops the
     * optional entries that resolve to null, so one status can yield lists of different lengths
     * depending on the flags.
     */
    private fun InvoiceStatusViewData.toActions(
        canDelete: Boolean,
        canTakePayment: Boolean,
        canEnrollOnline: Boolean,
        reloadInvoices: () -> Unit,
    ): List<InvoiceAction> {
        // Returns null when deletion is not allowed, so the delete entry vanishes from every list
        // that includes it.
        fun deleteInvoiceAction(): InvoiceAction.DeleteInvoiceAction? {
            return if (canDelete) InvoiceAction.DeleteInvoiceAction(reloadInvoices) else null
        }

        // Online payment when available, otherwise an offer to enroll in it
        fun payNotify(): InvoiceAction? {
            // Traced: canTakePayment true gives TakePaymentAction whatever canEnrollOnline is;
            // false with canEnrollOnline true gives EnrollOnlinePaymentAction; both false gives
            // null, which is dropped.
            return if (canTakePayment) InvoiceAction.TakePaymentAction else {
                if (canEnrollOnline) InvoiceAction.EnrollOnlinePaymentAction else null
            }
        }

        return when (this) {
            // A paid invoice offers refund and receipt but no payment, credit or close entries.
            InvoiceStatusViewData.PAID -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.RefundAction,
                InvoiceAction.OpenInvoiceAction,
                InvoiceAction.SendReceiptAction,
                deleteInvoiceAction(),
            )

            // Carried-over invoices can be closed but offer no payment, sending or credit actions.
            InvoiceStatusViewData.CARRIED_OVER -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.OpenInvoiceAction, InvoiceAction.CloseInvoiceAction(reloadInvoices),
                deleteInvoiceAction(),
            )

            // Scheduled invoices accept offline payment and credit, but payNotify is not
            // consulted, so online payment and enrollment never appear here.
            InvoiceStatusViewData.SCHEDULED -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.SendInvoiceAction, InvoiceAction.TakeOfflinePaymentAction,
                InvoiceAction.AddCreditAction, InvoiceAction.OpenInvoiceAction,
                InvoiceAction.CloseInvoiceAction(reloadInvoices), deleteInvoiceAction(),
            )

            // OVERDUE is the only status offering NotifyOverdueAction. With all flags true it
            // yields the longest list, 10 entries.
            InvoiceStatusViewData.OVERDUE -> listOfNotNull(
                InvoiceAction.EditInvoiceAction, InvoiceAction.NotifyOverdueAction,
                InvoiceAction.SendInvoiceAction, payNotify(),
                InvoiceAction.TakeOfflinePaymentAction, InvoiceAction.AddCreditAction,
                InvoiceAction.RefundAction, InvoiceAction.OpenInvoiceAction,
                InvoiceAction.CloseInvoiceAction(reloadInvoices), deleteInvoiceAction(),
            )

            // This list matches the large group below except that CloseInvoiceAction is left out.
            InvoiceStatusViewData.OPEN, InvoiceStatusViewData.PARTIALLY_APPLIED -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.SendInvoiceAction, payNotify(), InvoiceAction.TakeOfflinePaymentAction,
                InvoiceAction.AddCreditAction, InvoiceAction.OpenInvoiceAction,
                deleteInvoiceAction(),
            )

            // UPCOMING here can only come from a regular invoice whose status is UP_COMING,
            // because upcoming view items never reach this sheet.
            InvoiceStatusViewData.UPCOMING, InvoiceStatusViewData.ERROR,
            InvoiceStatusViewData.TO_SEND, InvoiceStatusViewData.FAILED,
            InvoiceStatusViewData.UNPAID, InvoiceStatusViewData.PAUSED,
            InvoiceStatusViewData.VIEWED, InvoiceStatusViewData.ATTEMPTED,
            -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.SendInvoiceAction, payNotify(), InvoiceAction.TakeOfflinePaymentAction,
                InvoiceAction.AddCreditAction, InvoiceAction.OpenInvoiceAction,
                InvoiceAction.CloseInvoiceAction(reloadInvoices), deleteInvoiceAction(),
            )

            // Processing invoices never offer close or delete, whatever canDelete is.
            InvoiceStatusViewData.PROCESSING -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.SendInvoiceAction, InvoiceAction.RefundAction,
                InvoiceAction.OpenInvoiceAction,
            )

            // These statuses add a close entry to the processing set but still never offer delete.
            InvoiceStatusViewData.CHECKING, InvoiceStatusViewData.WAITING,
            InvoiceStatusViewData.VALIDATING,
            -> listOfNotNull(
                InvoiceAction.EditInvoiceAction, InvoiceAction.SendInvoiceAction,
                InvoiceAction.RefundAction, InvoiceAction.OpenInvoiceAction,
                InvoiceAction.CloseInvoiceAction(reloadInvoices),
            )

            // An invoice on hold takes offline payment but offers no online payment, enrollment or
            // credit.
            InvoiceStatusViewData.HOLD -> listOfNotNull(
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.SendInvoiceAction, InvoiceAction.TakeOfflinePaymentAction,
                InvoiceAction.OpenInvoiceAction, InvoiceAction.CloseInvoiceAction(reloadInvoices),
                deleteInvoiceAction(),
            )

            // Drafts produce no actions, so their sheet opens empty.
            InvoiceStatusViewData.DRAFT -> listOf()

            // PARTIAL places RefundAction second, ahead of sending and payment, and has no close
            // entry.
            InvoiceStatusViewData.PARTIAL -> listOfNotNull(
                InvoiceAction.EditInvoiceAction, InvoiceAction.RefundAction, InvoiceAction.SendInvoiceAction, payNotify(),
                InvoiceAction.TakeOfflinePaymentAction, InvoiceAction.AddCreditAction, InvoiceAction.OpenInvoiceAction,
                deleteInvoiceAction(),
            )

            // Closed and archived invoices list the receipt first and cannot be closed again.
            InvoiceStatusViewData.CLOSED, InvoiceStatusViewData.ARCHIVED -> listOfNotNull(
                InvoiceAction.SendReceiptAction,
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.OpenInvoiceAction,
                deleteInvoiceAction(),
            )

            // Deleted and void invoices match the closed set but also offer CloseInvoiceAction.
            InvoiceStatusViewData.DELETE, InvoiceStatusViewData.VOID -> listOfNotNull(
                InvoiceAction.SendReceiptAction,
                InvoiceAction.EditInvoiceAction,
                InvoiceAction.OpenInvoiceAction,
                InvoiceAction.CloseInvoiceAction(reloadInvoices),
                deleteInvoiceAction(),
            )

            // Statuses mapped from UNKNOWN get no actions, the same as drafts.
            InvoiceStatusViewData.OTHER -> listOf()
        }
    }
}
