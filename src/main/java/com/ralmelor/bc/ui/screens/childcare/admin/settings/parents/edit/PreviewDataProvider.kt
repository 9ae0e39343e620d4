/*
 * Supplies preview data for the parent edit screen as one anonymous subclass of the preview base
 * view model, with a filled-in parent and a mixed invoice list. The base class makes the load
 * calls no-ops, so these states keep the values set here. The list holds one upcoming invoice and
 * five regular ones covering the unpaid, paid, partial and overdue statuses. The online-payment
 * and delete flags stay on from the base class.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData.InvoiceStatusViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData.InvoiceViewData.RegularInvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Typed to the view model interface, so each element of data() can stand in wherever an
 * IChildcareParentViewModel is expected.
 */
class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareParentViewModel>() {

    /**
     * Returns a one-element list. Adding another object here adds another preview case with its
     * own parent and invoices.
     */
    override fun data(): List<IChildcareParentViewModel> {
        return listOf(
            object: PreviewChildcareParentViewModel() {

                // Every optional field is filled except photo, which is null, so the preview shows
                // email, phone, PIN and two kids but no picture. The id matches the base parentId
                // of 1.
                override val parent: State<ChildcareParentViewParent?> = mutableStateOf(
                    ChildcareParentViewParent(
                        1,
                        "Parent Name",
                        "anemail@emails.example",
                        "93939029393",
                        listOf("kid 1","kid 2"),
                        "1234",
                        null
                    )
                )

                // One UpcomingInvoiceViewData comes first, then five RegularInvoiceViewData, with
                // amounts and due dates as preformatted strings. Ids and invoice numbers repeat:
                // the upcoming entry and the first regular one both use id 1 and INV-25, and
                // INV-26 appears on ids 2, 3 and 4. Ids 3 and 4 differ only in status.
                override val invoices: State<List<InvoiceViewData.InvoiceViewData>?> = mutableStateOf(
                    listOf(
                        UpcomingInvoiceViewData(
                            1,
                            "INV-25",
                            "Virgil Hoppe",
                            "2024/12/10",
                            "$100",
                            InvoiceStatusViewData.UNPAID,
                            "A Billing Program",
                            true
                        ),

                        RegularInvoiceViewData(
                            1,
                            "INV-25",
                            "Virgil Hoppe",
                            listOf("Leon Crist", "Milo Feest"),
                            "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceStatusViewData.UNPAID
                        ),

                        RegularInvoiceViewData(
                            2,
                            "INV-26",
                            "Theo Cartwright",
                            listOf("Wilber Harris"),
                            "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceStatusViewData.PAID
                        ),

                        RegularInvoiceViewData(
                            3,
                            "INV-26",
                            "Milo Fadel",
                            listOf("Edwin Pollich"),
                            "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceStatusViewData.PAID
                        ),

                        RegularInvoiceViewData(
                            4,
                            "INV-26",
                            "Milo Fadel",
                            listOf("Edwin Pollich"),
                            "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceStatusViewData.PARTIAL
                        ),

                        RegularInvoiceViewData(
                            5,
                            "INV-27",
                            "Walter Goldner",
                            listOf("Dick Russel"),
                            "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceStatusViewData.OVERDUE
                        )
                    )
                )
            }
        )
    }
}
