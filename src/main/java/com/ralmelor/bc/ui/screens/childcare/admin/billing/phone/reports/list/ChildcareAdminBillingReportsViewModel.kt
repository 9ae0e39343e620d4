/*
 * Backs a childcare admin billing-reports list: it loads the childcares the user may bill for,
 * tracks which one is selected, and builds the report entries offered for it. loadAsync fetches
 * childcares only while none are held, then rebuilds the reports from the selected childcare.
 * selectChildcare updates the selection flags and the inherited childcareIdFlow before calling the
 * inherited load. Which reports appear depends on the selected childcare's online-payment and
 * deposit settings and on the role in the inherited privileges state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserRole
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first
import java.util.Currency
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminBillingReportsViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminBillingReportsNav,
    private val getChildcares: GetChildcaresUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(applicationContext,
    ChildcareAdminMenuScreen.PARENT_BILLING_REPORTS,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle)), IChildcareAdminBillingReportsViewModel {
    /**
     * Held across loads; an empty list is treated as not yet loaded, so loadAsync fetches it
     * again.
     */
    override val childcares: MutableState<List<Childcare>> = mutableStateOf(emptyList())
    override val reports: MutableState<List<ReportData>> = mutableStateOf(emptyList())

    /**
     * After the first successful fetch, later calls reuse the held childcares and their settings,
     * and only rebuild the reports.
     */
    override suspend fun loadAsync() {
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        buildReports()
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Every entry is reassigned, so only entries whose id matches end up selected, and
        // buildReports then finds the new choice.
        childcares.value.forEach { cc -> cc.selected.value = childcare.id == cc.id }
        childcareIdFlow.value = childcare.id
        load()
    }

    private suspend fun loadChildcares() {
        // Takes only the first emission of the flow, treats null as empty, sorts by name, then
        // fetches settings one childcare at a time; null settings turn off both online payments
        // and deposits.
        childcares.value = (getChildcares(Privilege.ACCESS_PARENT_BILLING).first() ?: emptyList()).sortedBy { it.name }.map { childcare ->
            val settings = getSettings(childcare.id)
            Childcare(
                id = childcare.id,
                name = childcare.name,
                selected = mutableStateOf(childcare.id == childcareId),
                currency = childcare.currency,
                onlinePaymentActive = settings?.canUseOnlinePayments ?: false,
                depositsActive = settings?.depositFeatureActive ?: false)
        }
        // When the navigation id matches no childcare, nothing is selected and childcareIdFlow
        // keeps its value.
        childcares.value.firstOrNull { it.selected.value }?.let { childcare -> childcareIdFlow.value = childcare.id }
    }

    private fun buildReports() {
        // Falls back to the first childcare when none is selected; with no childcares at all,
        // reports keep their previous value.
        val childcare = childcares.value.firstOrNull { it.selected.value } ?: childcares.value.firstOrNull()
        childcare?.let {
            // Entries keep this fixed order; optional ones are built as null and dropped by
            // filterNotNull. For example, with deposits off and a role that is neither
            // administrator kind, five entries remain: revenue, total-by-item, payouts, aging and
            // account-balance.
            reports.value = listOf(
                ReportData(
                    name = context.getString(R.string.billing_reports_report_revenue),
                    kind = "revenue",
                    drawable = R.drawable.invoices,
                ),
                ReportData(
                    name = context.getString(R.string.billing_reports_report_total_by_item),
                    kind = "total-by-item",
                    drawable = R.drawable.info,
                ),
                ReportData(
                    name = context.getString(R.string.billing_reports_report_payouts),
                    kind = "payouts",
                    drawable = R.drawable.info,
                    active = childcare.onlinePaymentActive,
                    inactiveMessage = context.getString(R.string.billing_reports_report_payouts_inactive),
                ),
                ReportData(
                    name = context.getString(R.string.billing_reports_report_aging_report),
                    kind = "aging",
                    drawable = R.drawable.aging_report,
                ),
                if (childcare.depositsActive) {
                    // Added only when the childcare's deposit feature is active in its settings.
                    ReportData(
                        name = context.getString(R.string.billing_reports_report_deposit_report),
                        kind = "deposits",
                        drawable = R.drawable.sales,
                    )
                } else {
                    null
                },
                if (privileges.value?.role == UserRole.SUBSCRIPTION_ADMINISTRATOR || privileges.value?.role == UserRole.FINANCE_ADMINISTRATOR) {
                    // Shown only to subscription or finance administrators; a null privileges
                    // value hides it.
                    ReportData(
                        name = context.getString(R.string.billing_reports_report_subscription_analytics),
                        kind = "subscription",
                        drawable = R.drawable.subscription_report,
                    )
                } else {
                    null
                },
                ReportData(
                    name = context.getString(R.string.billing_reports_report_account_balance),
                    kind = "account-balance",
                    drawable = R.drawable.subscription_report,
                ),
            ).filterNotNull()
        }
    }

    /**
     * Extends the dropdown's childcare type, passing the same selected state on, so changes to
     * selected are seen by both.
     */
    data class Childcare(
        override val id: Long,
        override val name: String,
        override val selected: MutableState<Boolean>,
        val currency: Currency,
        val onlinePaymentActive: Boolean,
        val depositsActive: Boolean,
    ) : IChildcareDropdownViewModel.ViewChildcare(id, name, selected)

    /**
     * kind is a fixed string naming the report; of the entries built above, only payouts can be
     * inactive, and it carries the message for that case.
     */
    data class ReportData(
        val name: String,
        val kind: String,
        val drawable: Int,
        val active: Boolean = true,
        val inactiveMessage: String? = null,
    )
}
