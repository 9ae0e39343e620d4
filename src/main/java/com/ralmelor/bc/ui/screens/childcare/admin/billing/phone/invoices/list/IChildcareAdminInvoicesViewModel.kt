/*
 * Defines what an invoice list screen reads and calls: observable tab, loading, empty and invoice
 * list state, a search field, a coroutine scope, the selected childcare, and actions keyed by
 * invoice id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.IInvoiceManager
import com.ralmelor.bc.ui.screens.childcare.admin.IChildcareAdminLayoutViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Combines the layout, childcare dropdown, childcare information and invoice manager contracts, so
 * one view model serves all of them.
 */
interface IChildcareAdminInvoicesViewModel : IChildcareAdminLayoutViewModel, IChildcareDropdownViewModel,
    IChildcareInformation, IInvoiceManager {
    /**
     * Compose State values, so composables reading them recompose whenever they change.
     */
    val selectedInvoiceTab: State<ChildcareAdminInvoiceSelectedTab>
    val noData: State<Boolean>
    val loadingMore: State<Boolean>
    val invoices: State<List<InvoiceViewData.InvoiceViewData>>
    val searchField: TextFieldValueHolder
    val scope: CoroutineScope
    val selectedChildcare: ChildcareAdminInvoicesViewModel.Childcare

    fun search()

    fun loadMore()

    fun reloadTab()

    fun changeInvoiceTab(tab: ChildcareAdminInvoiceSelectedTab)
    fun notifyOverdue(invoiceId: Long)
    fun sendReceipt(invoiceId: Long)
    fun send(invoiceId: Long)
    fun delete(invoiceId: Long)
}
