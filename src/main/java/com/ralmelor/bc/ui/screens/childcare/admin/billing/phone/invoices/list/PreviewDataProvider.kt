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
 * Two states. The first has one childcare, no information and no invoices. The second has two
 * childcares, an online-payment notice and a mixed invoice list.
 */
class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminInvoicesViewModel>() {
    override fun data(): List<IChildcareAdminInvoicesViewModel> {
        return listOf(
            object : PreviewChildcareAdminInvoicesViewModel() {
                // Only one entry, and it is selected.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", selected = mutableStateOf(true))
                        )
                    )
                // No ChildcareInformation in this state.
                override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(null)
                // Empty list, while noData from the base class is still false, so both values can
                // be seen together.
                override val invoices: State<List<InvoiceViewData.InvoiceViewData>> = mutableStateOf(
                    listOf()
                )
            },
            object : PreviewChildcareAdminInvoicesViewModel() {
                // Exactly one entry has selected set to true, and it is the second, so the
                // selection is not just the first item.
                override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
                    mutableStateOf(
                        listOf(
                            IChildcareDropdownViewModel.ViewChildcare(1, "1. Childcare", selected = mutableStateOf(false)),
                            IChildcareDropdownViewModel.ViewChildcare(2, "2. Childcare", selected = mutableStateOf(true))
                        )
                    )
                // Pairs the INFORMATION level with the ENROLL_ONLINE_PAYMENT action.
                override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(
                    ChildcareInformation(
                        "Online Payments feature is not activated yet for your account.",
                        ChildcareInformationLevel.INFORMATION,
                        ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
                    )
                )
                // Starts with one UpcomingInvoiceViewData, whose invoiceId holds names and whose
                // secondInvoiceId is empty. The RegularInvoiceViewData entries then cover the
                // statuses UNPAID, CLOSED, CARRIED_OVER, PAID, PARTIAL and OVERDUE. The CLOSED and
                // CARRIED_OVER entries use a LineThrough name decoration. INV-26 appears three
                // times, with userId 2, 3 and 4, so nothing in the preview can key rows on
                // invoiceId alone.
                override val invoices: State<List<InvoiceViewData.InvoiceViewData>> = mutableStateOf(
                    listOf(
                        InvoiceViewData.InvoiceViewData.UpcomingInvoiceViewData(
                            userId = 2,
                            invoiceId = "Karie Jacobs (Connie Hoppe)",
                            secondInvoiceId = "",
                            date = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.UNPAID,
                            date2 = "Mat Lam Tam",
                            secondUnknown = true
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 1,
                            invoiceId = "INV-23",
                            secondInvoiceId = "Virgil Hoppe",
                            names = listOf("Leon Crist", "Milo Feest"),
                            nameTextDecoration = TextDecoration.LineThrough,
                            date = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.CLOSED
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 1,
                            invoiceId = "INV-24",
                            secondInvoiceId = "Virgil Hoppe",
                            names = listOf("Leon Crist", "Milo Feest"),
                            nameTextDecoration = TextDecoration.LineThrough,
                            date = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.CARRIED_OVER
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 1,
                            invoiceId = "INV-25",
                            secondInvoiceId = "Virgil Hoppe",
                            names = listOf("Leon Crist", "Milo Feest"),
                            date = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.UNPAID
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 2,
                            invoiceId = "INV-26",
                            secondInvoiceId = "Theo Cartwright",
                            names = listOf("Wilber Harris"),
                            date = "Due: Sun, July 10",
                            amount = "$100",
                            status = InvoiceViewData.InvoiceStatusViewData.PAID
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 3,
                            invoiceId = "INV-26",
                            secondInvoiceId = "Milo Fadel",
                            names = listOf("Edwin Pollich"),
                            date = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.PAID
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 4,
                            invoiceId = "INV-26",
                            secondInvoiceId = "Milo Fadel",
                            names = listOf("Edwin Pollich"),
                            date = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.PARTIAL
                        ),
                        InvoiceViewData.InvoiceViewData.RegularInvoiceViewData(
                            userId = 5,
                            invoiceId = "INV-27",
                            secondInvoiceId = "Walter Goldner",
                            names = listOf("Dick Russel"),
                            date = "Due: Sun, July 10",
                            amount = "$50",
                            status = InvoiceViewData.InvoiceStatusViewData.OVERDUE
                        ),
                    )
                )
            }
        )
    }
}
