/*
 * Contract for the parent edit screen's view model. It exposes the parent and the parent's
 * invoices as Compose State, takes HTTP headers and invoice management from its two supertypes,
 * and offers load calls whose results reach the screen only through those states.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.IInvoiceManager
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData

import kotlinx.coroutines.CoroutineScope

interface IChildcareParentViewModel: IBCHttpValues, IInvoiceManager {
    val childcareId: Long
    val parentId: Long
    val scope: CoroutineScope

    val parent: State<ChildcareParentViewParent?>
    val invoices: State<List<InvoiceViewData.InvoiceViewData>?>

    fun loadParent()

    fun loadMoreInvoices()

    fun reloadInvoices()
    val onlinePaymentActive: State<Boolean>
    val onlinePaymentAvailableOnCountry: State<Boolean>
}
