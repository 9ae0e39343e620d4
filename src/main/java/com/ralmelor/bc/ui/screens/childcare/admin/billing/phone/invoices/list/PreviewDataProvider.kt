/*
 * Feeds the invoice list previews with two anonymous view models built on
 * PreviewChildcareAdminInvoicesViewModel. Each one fills in only the childcare list, the
 * information message and the invoices, and the base class supplies every other value. The first
 * is a minimal case with one childcare, no message and no invoices. The second is a busy case with
 * two childcares, an online payment message and eight invoice rows covering unpaid, closed,
 * carried over, paid, partial and overdue. Values are wrapped in mutableStateOf to fit the State
 * types the overridden members declare.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.style.TextDecoration
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Typed to IChildcareAdminInvoicesViewModel, so each sample is used only through that interface's
 * members.
 */
class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminInvoicesViewModel>() {
    /**
     * Builds new objects and new state holders on every call, so samples from separate calls never
     * share mutable state.
     */
    override fun data(): List<IChildcareAdminInvoicesViewModel> {
        // Index 0 is the empty case and index 1 is the populated one.
        return listOf(
            object : PreviewChildcareAdminInvoicesViewModel() {
                // A single childcare whose selected state is true; its id 1 matches the base
                // class's selectedChildcare.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", selected = mutableStateOf(true))
                        )
                    )
                // null means this sample carries no information message.
                override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(null)
                // The list is empty, but the base class's noData stays false, so this sample has
                // no rows without the no-data flag being set.
                override val invoices: State<List<InvoiceViewData.InvoiceViewData>> = mutableStateOf(
                    listOf()
                )
            },
            object : PreviewChildcareAdminInvoicesViewModel() {
                // Two childcares where only the second is selected, so the selection is not the
                // first entry. The base class's selectedChildcare still reports id 1.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", selected = mutableStateOf(false)),
                            IChildcareDropdownViewModel.ViewChildcare(2, "2. Childcare", selected = mutableStateOf(true))
                        )
                    )
                // Pairs the INFORMATION level with the ENROLL_ONLINE_PAYMENT action, so this
                // sample covers a message that has an action attached.
                override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(
                    ChildcareInformation(
                        "Online Payments feature is not activated yet for your account.",
                        ChildcareInformationLevel.INFORMATION,
                        ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
                    )
                )
                // Eight rows: one upcoming invoice first, then seven regular ones. The upcoming
                // row has an empty parent, puts its due text in send and carries a productId
                // instead of an id. Among the regular rows, the CLOSED and CARRIED_OVER ones set a
                // LineThrough decoration and the rest leave decoration at its default. After those
                // two, the statuses run UNPAID, PAID twice, PARTIAL and OVERDUE. Ids and labels
                // repeat (id 1 on three rows, INV-26 on three), so neither field is unique within
                // this list.
                override val invoices: State<List<InvoiceViewData.InvoiceViewData>> = mutableStateOf(
                    listOf(
                        InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData(
                            productId = 2,
                            label = "Karie Jacobs (Connie Hoppe)",
                            parent = "",
                            send = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.UNPAID,
                            productName = "Mat Lam Tam",
                            isBillingProgram = true
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 1,
                            label = "INV-23",
                            parent = "Virgil Hoppe",
                            children = listOf("Leon Crist", "Milo Feest"),
                            decoration = TextDecoration.LineThrough,
                            dueDate = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.CLOSED
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 1,
                            label = "INV-24",
                            parent = "Virgil Hoppe",
                            children = listOf("Leon Crist", "Milo Feest"),
                            decoration = TextDecoration.LineThrough,
                            dueDate = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.CARRIED_OVER
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 1,
                            label = "INV-25",
                            parent = "Virgil Hoppe",
                            children = listOf("Leon Crist", "Milo Feest"),
                            dueDate = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.UNPAID
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 2,
                            label = "INV-26",
                            parent = "Theo Cartwright",
                            children = listOf("Wilber Harris"),
                            dueDate = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.PAID
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 3,
                            label = "INV-26",
                            parent = "Milo Fadel",
                            children = listOf("Edwin Pollich"),
                            dueDate = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.PAID
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 4,
                            label = "INV-26",
                            parent = "Milo Fadel",
                            children = listOf("Edwin Pollich"),
                            dueDate = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.PARTIAL
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            id = 5,
                            label = "INV-27",
                            parent = "Walter Goldner",
                            children = listOf("Dick Russel"),
                            dueDate = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.OVERDUE
                        ),
                    )
                )
            }
        )
    }
}
