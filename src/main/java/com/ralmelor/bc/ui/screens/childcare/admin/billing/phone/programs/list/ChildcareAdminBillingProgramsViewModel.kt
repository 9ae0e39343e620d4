/*
 * Backs the billing-programs list for childcare admins. It loads the childcares the user may
 * access for parent billing, keeps one of them selected, and turns that childcare's billing
 * programs into display rows. loadAsync fills the childcare list only while it is empty, then
 * reloads programs for whichever entry is flagged selected. selectChildcare rewrites the selection
 * flags and pushes the id into childcareIdFlow, which comes from the base class. The screen reads
 * the Compose states childcares, programs and childcareInformation, and loading programs depends
 * on a selection that loadChildcares has already made.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.billing.programs.GetBillingProgramsUseCase
import com.ralmelor.bc.business.childcares.model.BiMonthlySchedule
import com.ralmelor.bc.business.childcares.model.BiWeeklySchedule
import com.ralmelor.bc.business.childcares.model.BillingProgramState
import com.ralmelor.bc.business.childcares.model.DailySchedule
import com.ralmelor.bc.business.childcares.model.EveryFourWeeksSchedule
import com.ralmelor.bc.business.childcares.model.MonthlySchedule
import com.ralmelor.bc.business.childcares.model.WeeklySchedule
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.main.home.ChildcareHomeViewChildcare
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * The initial childcareId is taken from the navigation arguments in savedStateHandle and handed to
 * the base class; loadChildcares then uses it to preselect an entry.
 */
@HiltViewModel
class ChildcareAdminBillingProgramsViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminBillingProgramsNav,
    private val getChildcares: GetChildcaresUseCase,
    private val getPrograms: GetBillingProgramsUseCase,
    private val getSettings: GetChildcareSettingsUseCase,
    private val getUser: GetUserUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    signInKioskConfiguration: SIKGetSignInKioskUseCase
) : AChildcareAdminLayoutViewModel(
    applicationContext,
    ChildcareAdminMenuScreen.PARENT_BILLING_BILLING_PROGRAMS,
    userPrivileges,
    signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle)
), IChildcareAdminBillingProgramsViewModel {

    /**
     * Each entry carries its own mutable selected flag, so the dropdown can reflect selection
     * changes without the list being rebuilt.
     */
    override val childcares = mutableStateOf<List<ChildcareHomeViewChildcare>>(listOf())
    override val programs: MutableState<List<ChildcareAdminBillingProgramsProgramData>> =
        mutableStateOf(listOf())

    /**
     * Null hides the information banner.
     */
    override val childcareInformation = mutableStateOf<ChildcareInformation?>(null)

    /**
     * The childcare list is fetched at most once while it holds entries, and later calls only
     * refresh the programs. If no entry is selected, for example because the list came back empty,
     * programs and the banner keep their previous values.
     */
    override suspend fun loadAsync() {
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        loadBillingPrograms()
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Each flag is set from an id comparison, so only the matching entries end up selected.
        // This method does not itself reload programs.
        childcares.value.forEach { it.selected.value = childcare.id == it.id }
        childcareIdFlow.value = childcare.id
    }

    private suspend fun loadChildcares() {
        // Only the first emission of the flow is used, and a null result becomes an empty list.
        // Entries are sorted by name, and an entry starts selected when its id equals the
        // navigation childcareId.
        childcares.value = getChildcares(Privilege.ACCESS_PARENT_BILLING).first().orEmpty()
            .sortedBy { it.name }
            .map {
                ChildcareHomeViewChildcare(
                    id = it.id,
                    name = it.name,
                    selected = mutableStateOf(childcareId == it.id),
                    currency = it.currency
                )
            }
        // If the navigation id matched, that id is pushed to the flow. Otherwise the first entry
        // by name is selected: with entries named "Beta" and "Alpha" and no match, "Alpha" is
        // chosen. An empty list leaves nothing selected.
        childcares.value.firstOrNull { it.selected.value }?.let {
            childcareIdFlow.value = it.id
        } ?: run {
            if (childcares.value.isNotEmpty()) {
                selectChildcare(childcares.value.first())
            }
        }
    }


    private suspend fun loadBillingPrograms() {
        childcares.value.firstOrNull { it.selected.value }?.let { selectedChildcare ->
            // CHECK ONLINE PAYMENTS
            val settings = getSettings(selectedChildcare.id)
            // When no settings come back, childcareInformation is left as it was rather than
            // cleared.
            if (settings != null) {
                // The banner appears only when online payments are unusable and enrollment is
                // active for the country. Any other combination sets it back to null.
                childcareInformation.value = if (!settings.canUseOnlinePayments &&
                    settings.onlinePaymentEnrollmentSettings.activeForCountry) {
                    val user = getUser().first()
                    ChildcareInformation(
                        message = context.getString(R.string.childcare_admin_information_enroll_online_payment),
                        level = ChildcareInformationLevel.INFORMATION,
                        action = when {
                            !settings.onlinePaymentEnrollmentSettings.authorized ->
                                ChildcareInformationAction.ASK_ONLINE_PAYMENT_ENROLLMENT
                            user != null && user.trialEndDate == null ->
                                ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
                            else ->
                                ChildcareInformationAction.ENROLL_ONLINE_PAYMENT_TRIAL_ACCOUNT
                        }
                    )
                } else {
                    null
                }
            }

            // The amount falls back to an empty string when the program has none, and it is
            // formatted in the selected childcare's currency. The period label is picked by the
            // schedule's runtime type.
            programs.value = getPrograms(selectedChildcare.id).map { program ->
                ChildcareAdminBillingProgramsProgramData(
                    id = program.id,
                    title = program.name,
                    amount = program.amount?.toCurrencyLabel(selectedChildcare.currency) ?: "",
                    period = when (program.schedule) {
                        is DailySchedule -> context.getString(R.string.billing_program_edit_schedule_frequency_every_day)
                        is BiMonthlySchedule -> context.getString(R.string.billing_program_edit_schedule_frequency_bimonthly)
                        is BiWeeklySchedule -> context.getString(R.string.billing_program_edit_schedule_frequency_biweekly)
                        is EveryFourWeeksSchedule -> context.getString(R.string.billing_program_edit_schedule_frequency_fourweeks)
                        is MonthlySchedule -> context.getString(R.string.billing_program_edit_schedule_frequency_monthly)
                        is WeeklySchedule -> context.getString(R.string.billing_program_edit_schedule_frequency_weekly)
                    },
                    state = when (program.state) {
                        BillingProgramState.ACTIVE -> ChildcareAdminBillingProgramsProgramState.ACTIVE
                        BillingProgramState.INACTIVE -> ChildcareAdminBillingProgramsProgramState.INACTIVE
                        BillingProgramState.DRAFT -> ChildcareAdminBillingProgramsProgramState.DRAFT
                        BillingProgramState.ENDED -> ChildcareAdminBillingProgramsProgramState.ENDED
                    },
                    nextTrigger = program.schedule.next?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)),
                    warning = if (program.state == BillingProgramState.ACTIVE && program.kids.isEmpty()) {
                        context.getString(R.string.billing_program_edit_children_warning_no_kids)
                    } else null
                )
            }
        }
    }

}
