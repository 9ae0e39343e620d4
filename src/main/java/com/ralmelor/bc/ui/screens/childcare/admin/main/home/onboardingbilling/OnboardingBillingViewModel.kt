/*
 * Supplies the onboarding billing screen with its statistics, with Hilt injecting the use cases,
 * the application context and the screen's navigation helper. The childcare id is read once from
 * saved state when the view model is built. Load then launches work that fetches the childcare and
 * its admin information and turns both into stat groups. The result is written to stats, a Compose
 * state that starts as an empty list, so the screen recomposes when the assignment happens. The
 * stats builder is asked for the parent billing group alone.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingbilling

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.user.GetAdminChildcareInformationUseCase
import com.ralmelor.bc.ui.safeLaunch
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareHomeViewStatGroup
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.ChildcareStatsGroups
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.stats.buildChildcareStatsView
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import javax.inject.Inject

@HiltViewModel
class OnboardingBillingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getChildcareInformation: GetAdminChildcareInformationUseCase,
    private val getChildcare: GetChildcareUseCase,
    onboardingBillingNav: ScreenOnboardingBillingNav,
) : ViewModel(), IOnboardingBillingViewModel {

    /**
     * Read at construction, so every load call uses the same id.
     */
    val childcareId = onboardingBillingNav.extractChildcareId(savedStateHandle)
    override val stats: MutableState<List<ChildcareHomeViewStatGroup>> = mutableStateOf<List<ChildcareHomeViewStatGroup>>(emptyList())

    /**
     * This is a getter, so the wrapped context is rebuilt on each access rather than cached.
     */
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)

    override fun load(nav: AdminChildcareNavController) {
        safeLaunch(this, nav) {
            val childcare = getChildcare(childcareId)
            // If the childcare is null, or has no currency, the amounts fall back to US dollars.
            val currency = childcare?.currency ?: Currency.getInstance("USD")
            // Every flag is true, which requests each figure that is passed to the builder below.
            val info = getChildcareInformation(
                childcareId,
                nbPendingApprovals = true,
                signedInTeachers = true,
                signedInKids = true,
                monthIncome = true,
                paymentOverdue = true,
                overduedInvoices = true,
                invitationsToSend = true,
            )
            stats.value = buildChildcareStatsView(
                context,
                info.signedInKids,
                info.nbPendingApprovals,
                info.nbInvitationsToSend,
                info.signedInTeachers,
                info.monthIncomes,
                info.paymentOverdue,
                info.nbInvoiceOverdue,
                currency,
                listOf(
                    ChildcareStatsGroups.PARENT_BILLING,
                ),
            )
        }
    }
}
