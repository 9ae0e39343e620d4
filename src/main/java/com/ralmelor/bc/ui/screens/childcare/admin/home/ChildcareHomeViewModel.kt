/*
 * Backs the childcare admin home screen by holding Compose state that the UI reads: the childcare
 * list with per-item selection flags, onboarding progress, an information banner and grouped stat
 * cards. `initHome` must run first. It loads and sorts the childcares, picks one as selected,
 * fills the banner and onboarding from the user's trial and overdue status, then loads stats for
 * the selected childcare. `selectChildcare` moves the selection and reloads stats. The navigation
 * actions start a background onboarding-cache clear, then navigate straight away, using the
 * currently selected childcare where an id is needed.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.user.ClearOnboardingChildcareCacheUseCase
import com.ralmelor.bc.business.user.GetAdminChildcareInformationUseCase
import com.ralmelor.bc.business.user.GetOnboardingChildcareUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.repository.NotLoggedInException
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.login.ManageKids
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcaresMainTabs
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMainLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareParentsNav
import com.ralmelor.bc.ui.screens.childcare.admin.ScreenChildcareSignInKioskConfigurationNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.settings.CustomizeHomeKidSelect
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import javax.inject.Inject

/**
 * Stat loading depends on exactly one childcare in `childcares` having `selected` set. Several
 * methods look it up with `first`, which throws if none is selected.
 */
class ChildcareHomeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val getChildcares: GetChildcaresUseCase,
    private val getUser: GetUserUseCase,
    private val getOnboarding: GetOnboardingChildcareUseCase,
    private val getChildcareInformation: GetAdminChildcareInformationUseCase,
    private val clearOnboardingChildcareCache: ClearOnboardingChildcareCacheUseCase
) : ChildcareAdminMainLayoutViewModel(),
    IChildcareHomeViewModel {

    /**
     * Sorted by name in `loadChildcares`. Each entry owns its own `selected` state, so selection
     * changes update the UI without replacing the list.
     */
    override val childcares = mutableStateOf(emptyList<ChildcareHomeViewChildcare>())
    override val onboarding = mutableStateOf<ChildcareHomeOnboarding?>(null)
    override val selectedTab = AdminChildcaresMainTabs.HOME
    override val displayOnboarding = mutableStateOf(false)
    override val childcareInformation = mutableStateOf<ChildcareInformation?>(null)
    override val stats = mutableStateOf(emptyList<ChildcareHomeViewStatGroup>())

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Sets `true` only on entries whose id matches and `false` on all others, so with unique
        // ids exactly one stays selected.
        childcares.value.forEach { it.selected.value = childcare.id == it.id }
        // Each call launches its own load. Only a load for the childcare still selected sets `stats`.
        viewModelScope.launch {
            loadChildcareInformation(childcare.id)
        }
    }

    override fun initHome(nav: BCNavController) {
        viewModelScope.launch {
            loadChildcares()

            // A null user skips both the onboarding block and the overdue banner below.
            val user = getUser()
            // Display onboarding
            user?.trialEndDate?.let { trialEndDate ->
                if (trialEndDate.isAfter(LocalDate.now(ZoneOffset.UTC))) {
                    // Set before `getOnboarding` returns, so the onboarding panel is flagged as
                    // shown even when that call yields null and `onboarding` stays null.
                    displayOnboarding.value = true

                    onboarding.value = getOnboarding()?.let { o ->
                        // Update childcare information
                        val duration =
                            Duration.between(LocalDate.now().atStartOfDay(), o.trialEndDate.atStartOfDay())
                        val remain = duration.toDays()
                        childcareInformation.value = ChildcareInformation(
                            context.getString(R.string.childcare_admin_home_information_trial, remain),
                            ChildcareInformationLevel.INFORMATION,
                            ChildcareInformationAction.SUBSCRIBE
                        )

                        ChildcareHomeOnboarding(
                            o.onboardingVideoUrl,
                            o.signInKioskUpdated,
                            o.customizationDone,
                            o.mobileAppDownloaded,
                            o.userInvited,
                            o.allParentsInvited,
                            o.allKidsHaveParents
                        )
                    }
                }
            }

            // Runs after the trial block, so for an overdue user this warning replaces any trial
            // banner set above.
            user?.takeIf { it.overdue }?.let {
                childcareInformation.value = ChildcareInformation(
                    context.getString(R.string.childcare_admin_home_payment_overdue),
                    ChildcareInformationLevel.WARNING,
                    ChildcareInformationAction.VIEW_ACCOUNT
                )
            }

            // Relies on `loadChildcares` having marked one entry. An empty list, or a stored
            // selection that matches no childcare, makes `first` throw and ends this coroutine.
            val childcare = childcares.value.first { it.selected.value }
            loadChildcareInformation(childcare.id)
        }.invokeOnCompletion { e ->
            if (e?.cause != null) {
                if (e.cause is NotLoggedInException) {
                    nav.logout.invoke()
                }
            }
        }
    }

    /**
     * Builds two stat groups: classroom counts and parent billing figures shown in the childcare's
     * currency.
     */
    private suspend fun loadChildcareInformation(childcareId: Long) {
        val result = getChildcareInformation(childcareId)
        // Discards results for a childcare that is no longer selected. If the user picks A and
        // then B, and A's data arrives last, A's data is dropped and B's stats stay.
        if (childcares.value.none { it.id == childcareId && it.selected.value }) return
        stats.value = result.let { info ->
            val currency = childcares.value.first { it.id == childcareId }.currency

            listOf(
                ChildcareHomeViewStatGroup(
                    context.getString(R.string.childcare_admin_home_classroom_management),
                    null,
                    listOf(
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_signed_in_children),
                            info.signedInKids.toString()
                        ),
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_photos_messages_to_approve),
                            info.nbPendingApprovals.toString()
                        ),
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_invitations_to_send),
                            info.nbInvitationsToSend.toString()
                        ),
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_signed_in_teachers),
                            info.signedInTeachers.toString()
                        )
                    )

                ),
                ChildcareHomeViewStatGroup(
                    context.getString(R.string.childcare_admin_home_parent_billing),
                    if (info.monthIncomes + info.paymentOverdue + info.nbInvoiceOverdue.toDouble() == 0.0) {
                        // The how-to link is shown only when paid income, overdue amount and
                        // late-invoice count add up to 0.0. With figures 0, 0 and 0 the link
                        // appears; with a single late invoice the sum is 1.0 and the link is null.
                        ChildcareHomeViewStatGroupLink(
                            context.getString(R.string.childcare_admin_home_parent_billing_howto),
                            "https://support.example/en/support/solutions/articles/48001252689-how-to-set-up-the-online-parent-billing"
                        )
                    } else null,
                    listOf(
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_paid),
                            info.monthIncomes.toCurrencyLabel(currency)
                        ),
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_overdue),
                            info.paymentOverdue.toCurrencyLabel(currency)
                        ),
                        ChildcareHomeViewStatCard(
                            context.getString(R.string.childcare_admin_home_late_invoices),
                            info.nbInvoiceOverdue.toString()
                        )
                    )
                )
            )
        }
    }

    private suspend fun loadChildcares() {
        val c = getChildcares()
        // When a selection is stored, only the childcare with that id is marked. When none is
        // stored, the first entry after sorting is marked: names "B" and "A" give "A".
        val selectedChildcare = AdminChildcareListActivity.getSelectedChildcare()
        childcares.value = c.sortedBy { it.name }.mapIndexed { i, childcare ->
            ChildcareHomeViewChildcare(
                childcare.id,
                childcare.name,
                mutableStateOf(
                    selectedChildcare?.let {
                        selectedChildcare == childcare.id
                    } ?: (i == 0)
                ),
                childcare.currency
            )
        }
    }

    override fun customizeApp(nav: BCNavController) {
        viewModelScope.launch {
            // Launched without waiting for it to finish, so the new activity may start before the
            // cache is cleared. The other actions below follow the same order.
            clearOnboardingChildcareCache()
        }
        nav.startActivity.invoke(Intent(context, CustomizeHomeKidSelect::class.java))
    }

    override fun addChildren(nav: BCNavController) {
        viewModelScope.launch {
            clearOnboardingChildcareCache()
        }
        nav.startActivity.invoke(
            Intent(context, ManageKids::class.java).also {
                // Adds an "origin" extra to the launch intent, set to "dc_admin_home".
                it.putExtra("origin", "dc_admin_home")
            }
        )
    }

    override fun configureSignInKiosk(nav: BCNavController) {
        viewModelScope.launch {
            clearOnboardingChildcareCache()
        }
        // Passes the id of the currently selected childcare; this needs a selected entry, as
        // `first` throws otherwise.
        ScreenChildcareSignInKioskConfigurationNav.goToSignInKiosk(
            nav,
            childcares.value.first { it.selected.value }.id
        )
    }

    override fun inviteParents(nav: BCNavController) {
        viewModelScope.launch {
            clearOnboardingChildcareCache()
        }
        // Opens the parents screen for the selected childcare after starting the cache clear.
        ScreenChildcareParentsNav.gotoChildcareParents(
            nav,
            childcares.value.first { it.selected.value }.id
        )
    }

    /**
     * Passes a fallback to `manageErrors` that shows the default unknown-error behaviour.
     * `unknownError` is called only when that fallback runs, and the result is the Boolean
     * returned by `manageErrors`.
     */
    private fun Result<*>.manageChildcareHomeErrors(unknownError: () -> String): Boolean =
        manageErrors {
            unknownErrorDefaultBehaviour(
                context,
                unknownError()
            )
        }
}
