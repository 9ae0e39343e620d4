/*
 * Holds the display-ready models for invoice rows on the phone billing screens and the badge that
 * shows an invoice's status. The sealed interface has three row kinds: regular, draft and
 * upcoming. Each exposes a status, a label and an amount already formatted as a string. Label
 * takes one of those statuses and draws a colored badge from string resources and theme colors.
 * OTHER and DRAFT draw no badge. A caller builds a row model and passes its status field to Label.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.invoiceArchived
import com.ralmelor.bc.ui.theme.invoiceArchivedContainer
import com.ralmelor.bc.ui.theme.invoiceError
import com.ralmelor.bc.ui.theme.invoiceErrorContainer
import com.ralmelor.bc.ui.theme.invoiceHold
import com.ralmelor.bc.ui.theme.invoiceHoldContainer
import com.ralmelor.bc.ui.theme.invoiceOpenContainer
import com.ralmelor.bc.ui.theme.invoiceScheduled
import com.ralmelor.bc.ui.theme.invoiceScheduledContainer
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCOrangeLabel

/**
 * The nested interface has the same name as this object, so outside code refers to it as
 * InvoiceViewData.InvoiceViewData, and to the status enum as
 * InvoiceViewData.InvoiceStatusViewData.
 */
object InvoiceViewData {

    /**
     * Being sealed, the three nested data classes are its only implementations, so a when over a
     * row can cover every case without an else branch.
     */
    sealed interface InvoiceViewData {
        val status: InvoiceStatusViewData
        val label: String
        val amount: String

        /**
         * Status is supplied by the caller and can be any enum constant. Decoration defaults to
         * TextDecoration.None unless the caller passes another value, such as LineThrough.
         */
        data class RegularInvoiceViewData(
            val id: Long,
            override val label: String,
            val parent: String,
            val children: List<String>,
            val dueDate: String,
            val decoration: TextDecoration = TextDecoration.None,
            override val amount: String,
            override val status: InvoiceStatusViewData
        ) : InvoiceViewData

        /**
         * Takes no status parameter and has no parent or due date; it carries a schedule string
         * instead.
         */
        data class DraftInvoiceViewData(
            val id: Long,
            override val label: String,
            val children: List<String>,
            override val amount: String,
            val schedule: String
        ) : InvoiceViewData {
            /**
             * Declared in the body rather than the constructor, so it is fixed to DRAFT and left
             * out of the generated equals, hashCode, copy and toString. Because Label emits
             * nothing for DRAFT, draft rows never show a badge.
             */
            override val status: InvoiceStatusViewData = InvoiceStatusViewData.DRAFT
        }

        /**
         * Identified by productId rather than an invoice id. Status is still caller-supplied, so
         * an upcoming row is not forced to UPCOMING.
         */
        data class UpcomingInvoiceViewData(
            val productId: Long,
            override val label: String,
            val parent: String,
            val send: String,
            override val amount: String,
            override val status: InvoiceStatusViewData,
            val productName: String,
            val isBillingProgram: Boolean
        ) : InvoiceViewData
    }

    /**
     * Label's when has exactly one branch for each of these 26 constants. Adding a constant needs
     * a matching branch there.
     */
    enum class InvoiceStatusViewData {
        PAID, OVERDUE, UNPAID, UPCOMING, DRAFT, PARTIAL, CLOSED, OTHER, OPEN,
        TO_SEND, PROCESSING, VALIDATING, FAILED, ERROR, VOID, DELETE,
        VIEWED, ATTEMPTED, WAITING, PAUSED, PARTIALLY_APPLIED, CHECKING,
        ARCHIVED, SCHEDULED, HOLD, CARRIED_OVER
    }

    /**
     * Must run inside composition because it reads stringResource and MaterialTheme.colorScheme.
     * Every branch either emits one label or emits nothing.
     */
    @Composable
    fun Label(status: InvoiceStatusViewData) {
        when (status) {
            // Uses the green preset label, which takes text only and no color arguments.
            InvoiceStatusViewData.PAID -> BCGreenLabel(stringResource(R.string.invoices_paid))
            // Same errorContainer/error pair as FAILED; the two differ only in text.
            InvoiceStatusViewData.OVERDUE -> BCLabel(
                text = stringResource(R.string.invoices_overdue),
                containerColor = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.error
            )

            // Both statuses show the same unpaid text and primary colors, so they look the same on
            // screen.
            InvoiceStatusViewData.UNPAID, InvoiceStatusViewData.UPCOMING -> BCLabel(
                text = stringResource(R.string.invoices_unpaid),
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.primary
            )

            InvoiceStatusViewData.PARTIAL -> BCOrangeLabel(stringResource(R.string.invoices_partial))
            // Shows the invoices_voided string with secondary text on surface. This differs from
            // VOID, which uses invoices_void with onSurface.
            InvoiceStatusViewData.CLOSED -> BCLabel(
                text = stringResource(R.string.invoices_voided),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.secondary
            )

            // Uses the same surface/secondary pair as CLOSED.
            InvoiceStatusViewData.CARRIED_OVER -> BCLabel(
                text = stringResource(R.string.invoices_carried_over),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.secondary
            )

            // Emits no composable at all, so the caller's layout gets no badge for these two
            // statuses.
            InvoiceStatusViewData.OTHER, InvoiceStatusViewData.DRAFT -> Unit
            // Shows the same unpaid text as UNPAID, but its container comes from the fixed
            // invoiceOpenContainer value instead of the colorScheme's primaryContainer.
            InvoiceStatusViewData.OPEN -> BCLabel(
                text = stringResource(R.string.invoices_unpaid),
                containerColor = invoiceOpenContainer,
                contentColor = MaterialTheme.colorScheme.primary
            )

            // TO_SEND, PROCESSING, VALIDATING, VOID, DELETE, VIEWED, ATTEMPTED, WAITING, PAUSED,
            // PARTIALLY_APPLIED and CHECKING all use the neutral surface/onSurface pair and differ
            // only in text.
            InvoiceStatusViewData.TO_SEND -> BCLabel(
                text = stringResource(R.string.invoices_to_send),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.PROCESSING -> BCLabel(
                text = stringResource(R.string.invoices_processing),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.VALIDATING -> BCLabel(
                text = stringResource(R.string.invoices_validating),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.FAILED -> BCLabel(
                text = stringResource(R.string.invoices_failed),
                containerColor = MaterialTheme.colorScheme.errorContainer,
                contentColor = MaterialTheme.colorScheme.error
            )
            // Uses its own invoiceErrorContainer/invoiceError pair, not the colorScheme error
            // colors that FAILED and OVERDUE use.
            InvoiceStatusViewData.ERROR -> BCLabel(
                text = stringResource(R.string.invoices_error),
                containerColor = invoiceErrorContainer,
                contentColor = invoiceError
            )
            InvoiceStatusViewData.VOID -> BCLabel(
                text = stringResource(R.string.invoices_void),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.DELETE -> BCLabel(
                text = stringResource(R.string.invoices_delete),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.VIEWED -> BCLabel(
                text = stringResource(R.string.invoices_viewed),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.ATTEMPTED -> BCLabel(
                text = stringResource(R.string.invoices_attempted),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.WAITING -> BCLabel(
                text = stringResource(R.string.invoices_waiting),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.PAUSED -> BCLabel(
                text = stringResource(R.string.invoices_paused),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.PARTIALLY_APPLIED -> BCLabel(
                text = stringResource(R.string.invoices_partially_applied),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            InvoiceStatusViewData.CHECKING -> BCLabel(
                text = stringResource(R.string.invoices_checking),
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
            // ARCHIVED, SCHEDULED and HOLD each use a dedicated pair of imported theme values for
            // container and content.
            InvoiceStatusViewData.ARCHIVED -> BCLabel(
                text = stringResource(R.string.invoices_archived),
                containerColor = invoiceArchivedContainer,
                contentColor = invoiceArchived
            )
            InvoiceStatusViewData.SCHEDULED -> BCLabel(
                text = stringResource(R.string.invoices_scheduled),
                containerColor = invoiceScheduledContainer,
                contentColor = invoiceScheduled
            )
            InvoiceStatusViewData.HOLD -> BCLabel(
                text = stringResource(R.string.invoices_hold),
                containerColor = invoiceHoldContainer,
                contentColor = invoiceHold
            )
        }
    }
}
