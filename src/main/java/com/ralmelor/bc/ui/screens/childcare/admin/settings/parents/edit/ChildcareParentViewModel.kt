/*
 * Backs a screen showing one parent of a childcare. The childcare and parent ids come from
 * navigation arguments. loadParent fetches the currency, payment settings, parent and the user's
 * privileges, then the first invoice page if billing access is granted. Results are published
 * through Compose MutableState fields that the UI observes. All loading runs in viewModelScope, so
 * it stops when the ViewModel is cleared.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.business.childcares.parents.GetParentInvoicesUseCase
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareParentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val bcHttpValues: BCHttpValues,
    private val getChildcare: GetChildcareUseCase,
    private val getParent: GetParentUseCase,
    private val getInvoices: GetParentInvoicesUseCase,
    private val getKid: GetChildUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    private val getPrivileges: GetUserPrivilegesUseCase,
    nav: ScreenChildcareParentEditNav,
) : ViewModel(), IChildcareParentViewModel, IBCHttpValues {

    override val childcareId: Long = nav.extractchildCareId(savedStateHandle)

    override val parentId: Long = nav.extractParentId(savedStateHandle)

    override val parent: MutableState<ChildcareParentViewParent?> = mutableStateOf(null)
    override val invoices: MutableState<List<InvoiceViewData.InvoiceViewData>> =
        mutableStateOf(emptyList())
    override val canDeleteInvoices: MutableState<Boolean> = mutableStateOf(false)
    override val onlinePaymentActive: MutableState<Boolean> = mutableStateOf(false)
    override val onlinePaymentAvailableOnCountry: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Fallback currency for invoice formatting; it stays USD when getChildcare returns null.
     */
    private var currency: Currency = Currency.getInstance("USD")
    override val scope: CoroutineScope = viewModelScope

    /**
     * Wrapped again on every access rather than cached, so each invoice conversion gets a freshly
     * wrapped application context.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override fun loadParent() {
        viewModelScope.launch {
            // Currency is set before any invoice is loaded because loadInvoices formats amounts
            // with it.
            getChildcare(childcareId)?.let { currency = it.currency }
            getSettings(childcareId)?.let {
                onlinePaymentActive.value = it.canUseOnlinePayments
                onlinePaymentAvailableOnCountry.value = it.onlinePaymentEnrollmentSettings.activeForCountry
            }
            // A null result from getParent leaves parent null, and the privilege and invoice steps
            // still run.
            parent.value = getParent(childcareId, parentId)?.toView()
            // first() takes only the current privilege set and stops collecting, so later
            // privilege changes neither update canDeleteInvoices nor trigger invoice loading.
            val privileges = getPrivileges(childcareId).first()
            canDeleteInvoices.value = privileges.has(Privilege.DELETE_INVOICES)
            val hasBillingAccess = privileges.has(Privilege.ACCESS_PARENT_BILLING)

            // Without ACCESS_PARENT_BILLING no invoice request is made and invoices stays empty.
            if (hasBillingAccess) {
                loadInvoices(0)
            }
        }
    }

    override fun loadMoreInvoices() {
        viewModelScope.launch {
            // Paging is offset-based: with 20 invoices shown, skip is 20 and the next page is
            // appended after them.
            loadInvoices(invoices.value.size)
        }
    }

    override fun reloadInvoices() {
        viewModelScope.launch {
            loadInvoices(0)
        }
    }

    // Appends the next page to the current list, or replaces it when starting from 0
    private suspend fun loadInvoices(skip: Int) {
        val loaded = getInvoices(childcareId, parentId, skip)
        // With skip 0 the old list is dropped, so a reload shows only the freshly fetched first
        // page.
        invoices.value = (if (skip > 0) invoices.value else emptyList()) +
            loaded.map {
                // Each invoice is converted with the current context and currency, and getKid is
                // handed to the conversion.
                it.toInvoiceData(
                    context,
                    getKid,
                    childcareId,
                    currency,
                )
            }
    }

    /**
     * Children are flattened to their names, and pictureUri becomes a Uri only when present,
     * otherwise null.
     */
    private fun Parent.toView() =
        ChildcareParentViewParent(
            id,
            name,
            email,
            phone,
            children.map { it.name },
            pinCode,
            pictureUri?.let { Uri.parse(it) },
        )

    /**
     * Request headers come straight from the injected BCHttpValues.
     */
    override fun headers(): Map<String, String> = bcHttpValues.headers()
}
