/*
 * Backs the childcare admin invoice list: it keeps the admin's childcares, the selected tab, the
 * search field and the shown invoice rows as observable state for the UI. loadAsync fills the
 * childcare list once, together with each childcare's payment settings, reads the delete privilege
 * and loads the first page of the current tab. The ALL, UPCOMING and OVERDUE tabs page through
 * getInvoices, while DRAFT has no search kind and pages through getDrafts. Every loader works on
 * the childcare whose selected flag is set, replaces the list when skip is 0 and appends
 * otherwise. The loadingMore flag and searchJob keep page loads and searches from overlapping.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.DeleteInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetDraftOneTimeChargeProductsUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.GetInvoicesUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.NotifyInvoiceOverdueUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.SearchInvoicesUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.SendInvoiceUseCase
import com.ralmelor.bc.business.childcares.billing.invoices.SendReceiptUseCase
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.model.ImmediateOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.NextInvoiceOneTimeChargeSchedule
import com.ralmelor.bc.business.childcares.model.SearchInvoiceKind
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.toCurrencyLabel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminInvoicesViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminInvoicesNav,
    private val getChildcares: GetChildcaresUseCase,
    private val getInvoices: GetInvoicesUseCase,
    internal val searchInvoices: SearchInvoicesUseCase,
    private val getDrafts: GetDraftOneTimeChargeProductsUseCase,
    internal val getKid: GetChildUseCase,
    private val deleteInvoice: DeleteInvoiceUseCase,
    private val notifyInvoiceOverdue: NotifyInvoiceOverdueUseCase,
    private val sendInvoice: SendInvoiceUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    private val sendInvoiceReceipt: SendReceiptUseCase,
    private val getUser: GetUserUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.PARENT_BILLING_INVOICES,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle),
), IChildcareAdminInvoicesViewModel {
    /**
     * The last search started, kept so that the next search can cancel it and wait for it to
     * finish before starting.
     */
    private var searchJob: Deferred<Unit>? = null
    override val searchField: TextFieldValueHolder = TextFieldValueHolder()

    override val selectedInvoiceTab: MutableState<ChildcareAdminInvoiceSelectedTab> = mutableStateOf(
        ChildcareAdminInvoiceSelectedTab.ALL
    )

    override val childcares: MutableState<List<Childcare>> =
        mutableStateOf(emptyList())
    override val invoices: MutableState<List<InvoiceViewData.InvoiceViewData>> =
        mutableStateOf(emptyList())
    override val noData: MutableState<Boolean> = mutableStateOf(false)
    override val childcareInformation: MutableState<ChildcareInformation?> = mutableStateOf(null)
    override val canDeleteInvoices: MutableState<Boolean> = mutableStateOf(false)
    override val loadingMore: MutableState<Boolean> = mutableStateOf(false)
    override val scope: CoroutineScope = viewModelScope

    /**
     * Throws NoSuchElementException when no childcare is marked selected, for example before
     * loadChildcares has run or when the nav id matched none of them.
     */
    override val selectedChildcare: Childcare get()
    {
        return childcares.value.first {
            it.selected.value
        }
    }

    /**
     * Childcares are fetched only while the list is empty, so a later call keeps the selection the
     * user made. Missing privileges count as no delete right.
     */
    override suspend fun loadAsync() {
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        val userPrivileges = privileges.value
        canDeleteInvoices.value = userPrivileges?.has(Privilege.DELETE_INVOICES) ?: false
        startLoadInvoices()
    }

    /**
     * The new id is marked selected and published to childcareIdFlow before load() runs, because
     * every loader finds its childcare through the selected flag. The tab goes back to ALL for the
     * new childcare.
     */
    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        childcares.value.forEach {
            it.selected.value = childcare.id == it.id
        }
        selectedInvoiceTab.value = ChildcareAdminInvoiceSelectedTab.ALL
        childcareIdFlow.value = childcare.id
        load()
    }

    private suspend fun loadChildcares() {
        // Takes the first emission for childcares with parent billing access, treats null as empty
        // and sorts by name. Settings are then read one childcare at a time, and missing settings
        // make all three payment flags false. Only the childcare whose id equals the navigation
        // childcareId starts selected.
        childcares.value = getChildcares.invoke(Privilege.ACCESS_PARENT_BILLING).first().orEmpty().sortedBy {
            it.name
        }.map {
            val childcareSettings = getSettings.invoke(it.id)
            Childcare(
                it.id,
                it.name,
                mutableStateOf(it.id == childcareId),
                it.currency,
                childcareSettings?.canUseOnlinePayments ?: false,
                childcareSettings?.onlinePaymentEnrollmentSettings?.activeForCountry ?: false,
                childcareSettings?.onlinePaymentEnrollmentSettings?.authorized ?: false,
            )
        }
        // If no childcare matched the navigation id, childcareIdFlow is left as it was.
        childcares.value.firstOrNull {
            it.selected.value
        }?.let {
            childcareIdFlow.value = it.id
        }
    }

    /**
     * Always starts from the first page, with skip 0, of whichever tab is current.
     */
    private suspend fun startLoadInvoices() {
        when (selectedInvoiceTab.value) {
            ChildcareAdminInvoiceSelectedTab.ALL -> loadInvoices(0, SearchInvoiceKind.ALL)
            ChildcareAdminInvoiceSelectedTab.UPCOMING -> loadInvoices(0, SearchInvoiceKind.UPCOMING)
            ChildcareAdminInvoiceSelectedTab.DRAFT -> loadDrafts(0)
            ChildcareAdminInvoiceSelectedTab.OVERDUE -> loadInvoices(0, SearchInvoiceKind.OVERDUE)
        }
    }

    override fun changeInvoiceTab(tab: ChildcareAdminInvoiceSelectedTab) = loadTab(tab)

    override fun reloadTab() = loadTab(selectedInvoiceTab.value, true)

    /**
     * Choosing the tab already shown does nothing unless force is set, which reloadTab does. The
     * search text and rows are cleared at once, so the previous tab's rows are not shown while the
     * new page loads.
     */
    private fun loadTab(
        tab: ChildcareAdminInvoiceSelectedTab,
        force: Boolean = false
    ) {
        if (!force && tab == selectedInvoiceTab.value) return
        noData.value = false
        searchField.clear()
        selectedInvoiceTab.value = tab
        invoices.value = emptyList()
        val searchKind = tab.toSearchKind()
        viewModelScope.launch {
            if (searchKind != null) {
                loadInvoices(0, searchKind)
            } else {
                loadDrafts(0)
            }
        }
    }

    /**
     * The list reloads from its first page only when manageErrors reports success. A tab without a
     * search kind, which is DRAFT, reloads drafts instead of invoices.
     */
    override fun delete(invoiceId: Long) {
        viewModelScope.launch {
            if (deleteInvoice.invoke(childcareId, invoiceId).manageErrors(context = context)) {
                selectedInvoiceTab.value.toSearchKind()?.also {
                    loadInvoices(0, it)
                } ?: run {
                    loadDrafts(0)
                }
            }
        }
    }

    override fun notifyOverdue(invoiceId: Long) {
        viewModelScope.launch {
            notifyInvoiceOverdue.invoke(childcareId, invoiceId).manageErrors(context = context)
        }
    }

    override fun send(invoiceId: Long) {
        viewModelScope.launch {
            sendInvoice.invoke(childcareId, invoiceId).manageErrors(context = context)
        }
    }

    override fun sendReceipt(invoiceId: Long) {
        viewModelScope.launch {
            sendInvoiceReceipt.invoke(childcareId, invoiceId).manageErrors(context = context)
        }
    }

    /**
     * Returns without changing the list when no childcare is selected. Unlike loadInvoices, it
     * neither sets noData nor touches the information banner. A null amount gives an empty label,
     * and child ids that getKid cannot resolve to a name are dropped from the row.
     */
    internal suspend fun loadDrafts(skip: Int) {
        val childcare = childcares.value.firstOrNull { it.selected.value } ?: return
        val drafts = getDrafts.invoke(
            childcareId = childcare.id,
            skip = skip,
        )
        val filtered = if (skip > 0) invoices.value else emptyList()
        invoices.value = filtered + drafts.map { draft ->
            InvoiceViewData.InvoiceViewData.DraftInvoiceViewData(
                id = draft.id,
                label = draft.name,
                amount = draft.amount?.let { toCurrencyLabel(it, childcare.currency) }.orEmpty(),
                schedule = when (draft.schedule) {
                    is NextInvoiceOneTimeChargeSchedule -> context.getString(R.string.invoices_next_invoice)
                    is ImmediateOneTimeChargeSchedule -> context.getString(R.string.invoices_immediately)
                },
                children = draft
                    .kidIds
                    .mapNotNull { getKid.invoke(childcare.id, it)?.name },
            )
        }
    }

    /**
     * The loadingMore guard drops a request while another page is still loading. The skip is the
     * number of rows already shown, so with 20 rows listed the next request asks for skip 20 and
     * appends the results. A non-blank search field sends paging through searchInvoices instead of
     * the tab loader.
     */
    override fun loadMore() {
        if (loadingMore.value) return
        loadingMore.value = true
        val searchType = selectedInvoiceTab.value.toSearchKind()
        if (searchType != null) {
            if(searchField.isBlank()){
                viewModelScope.launch {
                    loadInvoices(invoices.value.size, searchType)
                    loadingMore.value = false
                }
            } else {
                searchInvoices(invoices.value.size)
            }
        } else {
            viewModelScope.launch{
                loadDrafts(invoices.value.size)
                loadingMore.value = false
            }
        }
    }

    /**
     * DRAFT maps to null. Callers use that null to choose loadDrafts over loadInvoices.
     */
    private fun ChildcareAdminInvoiceSelectedTab.toSearchKind(): SearchInvoiceKind? = when (this) {
        ChildcareAdminInvoiceSelectedTab.ALL -> SearchInvoiceKind.ALL
        ChildcareAdminInvoiceSelectedTab.UPCOMING -> SearchInvoiceKind.UPCOMING
        ChildcareAdminInvoiceSelectedTab.OVERDUE -> SearchInvoiceKind.OVERDUE
        ChildcareAdminInvoiceSelectedTab.DRAFT -> null
    }

    /**
     * A blank field is ignored. Otherwise the tab is forced to ALL and the search starts from its
     * first page.
     */
    override fun search() {
        if (!searchField.isBlank()) {
            selectedInvoiceTab.value = ChildcareAdminInvoiceSelectedTab.ALL
            searchInvoices(0)
        }
    }

    /**
     * Does nothing for blank text or when no childcare is selected. The launch is not awaited, so
     * the search runs after this call returns.
     */
    private fun searchInvoices(skip: Int) {
        if (searchField.isBlank()) return
        childcares.value.firstOrNull { it.selected.value }?.also { childcare ->
            viewModelScope.launch {
                // A still running search is cancelled before the new one starts
                searchJob?.cancelAndJoin()
                // Started with async in the view model scope and stored, so the next search can
                // cancel this one.
                searchJob = async {
                    loadInvoicePage(
                        childcare,
                        skip,
                    )
                }
            }
        }
    }

    /**
     * Returns without loading when no childcare is selected. The banner is cleared when online
     * payment is already active or is not offered in the childcare's country. Otherwise the action
     * is chosen in this order: an unauthorized childcare gets ASK_ONLINE_PAYMENT_ENROLLMENT. An
     * authorized one gets ENROLL_ONLINE_PAYMENT only when a user is known and has no trial end
     * date. Every other case, a null user included, gets the trial-account action.
     */
    internal suspend fun loadInvoices(skip: Int, kind: SearchInvoiceKind) {
        val childcare = childcares.value.firstOrNull { it.selected.value } ?: return
        childcareInformation.value = if (childcare.onlinePaymentActive || !childcare.onlinePaymentAvailableOnCountry){
            null
        }
        else {
            val user = getUser.invoke().first()
            ChildcareInformation(
                message = context.getString(R.string.childcare_admin_information_enroll_online_payment),
                level = ChildcareInformationLevel.INFORMATION,
                action = if(!childcare.onlineEnrollmentAuthorized){
                    ChildcareInformationAction.ASK_ONLINE_PAYMENT_ENROLLMENT
                } else if (user != null && user.trialEndDate == null) {
                    ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
                } else {
                    ChildcareInformationAction.ENROLL_ONLINE_PAYMENT_TRIAL_ACCOUNT
                },
            )
        }

        // A skip of 0 replaces the list, and a larger skip appends the page to it. noData is
        // computed on the whole list afterwards, so an empty later page does not flag an empty
        // screen.
        val invoicesList = getInvoices.invoke(childcare.id, kind, skip)
        val filtered = if (skip > 0) invoices.value else emptyList()
        invoices.value = filtered + invoicesList.map {
            it.toInvoiceData(
                context,
                getKid,
                childcare.id,
                childcare.currency,
            )
        }
        noData.value = invoices.value.isEmpty()
    }

    /**
     * Childcare row for the dropdown. The selected MutableState is shared with the UI, and the
     * three payment flags come from the childcare's settings and drive the banner in loadInvoices.
     */
    data class Childcare(
        override val id: Long,
        override val name: String,
        override val selected: MutableState<Boolean>,
        val currency: Currency,
        val onlinePaymentActive: Boolean,
        val onlinePaymentAvailableOnCountry: Boolean,
        val onlineEnrollmentAuthorized: Boolean,
    ) : IChildcareDropdownViewModel.ViewChildcare(
        id,
        name,
        selected,
    )
}
