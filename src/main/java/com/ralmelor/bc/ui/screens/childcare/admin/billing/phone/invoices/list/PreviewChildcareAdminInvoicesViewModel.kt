/*
 * Supplies fixed, inert values for the invoice list view model so preview data can be built
 * without loading anything. Every action method has an empty body, so calls from the UI change no
 * state. The subclasses in PreviewDataProvider provide the childcare list, the information message
 * and the invoices.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import java.util.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class PreviewChildcareAdminInvoicesViewModel : APreviewChildcareAdminLayoutViewModel(),
    IChildcareAdminInvoicesViewModel {

    /**
     * Its id 1L matches childcareId below, so both describe the same childcare.
     */
    override val selectedChildcare: ChildcareAdminInvoicesViewModel.Childcare =
        ChildcareAdminInvoicesViewModel.Childcare(
            1L,
            "My Childcare",
            mutableStateOf(true),
            Currency.getInstance("USD"),
            true,
            true,
            true
        )
    override val childcareId: Long = 1

    override val searchField = TextFieldValueHolder()
    override val selectedInvoiceTab = mutableStateOf(ChildcareAdminInvoiceSelectedTab.ALL)
    /**
     * Because this body is empty, selectedInvoiceTab stays at ALL whichever tab is picked.
     */
    override fun changeInvoiceTab(tab: ChildcareAdminInvoiceSelectedTab) {

    }

    override fun send(invoiceId: Long) {

    }

    override fun sendReceipt(invoiceId: Long) {

    }

    override fun delete(invoiceId: Long) {

    }

    override fun search() {

    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {

    }

    override val screen: ChildcareAdminMenuScreen = ChildcareAdminMenuScreen.PARENT_BILLING_INVOICES
    /**
     * noData, canDeleteInvoices and loadingMore are all fixed at false and nothing here changes
     * them.
     */
    override val noData: State<Boolean> = mutableStateOf(false)
    override val canDeleteInvoices: State<Boolean> = mutableStateOf(false)

    override fun notifyOverdue(invoiceId: Long) {
    }

    override val loadingMore: State<Boolean> = mutableStateOf(false)
    /**
     * No dispatcher is given, so coroutines launched in this scope run on Dispatchers.Default.
     */
    override val scope: CoroutineScope = CoroutineScope(Job())
    override fun reloadTab() {
    }


    override fun loadMore() {

    }
}
