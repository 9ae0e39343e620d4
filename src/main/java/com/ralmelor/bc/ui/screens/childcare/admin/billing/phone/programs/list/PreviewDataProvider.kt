/*
 * Builds the sample view models that previews of the billing programs list render. The first has
 * one childcare and no programs; the second has two childcares, an information banner and a
 * program in each state. Each sample extends the shared preview base and overrides only the
 * childcare list, the programs and the banner. All of these are fixed mutableStateOf values that
 * nothing in the samples updates.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Typed on the view model interface, so every returned sample must implement it.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingProgramsViewModel>() {

    /**
     * The first sample covers the empty case with no banner, and the second covers the full case.
     */
    override fun data(): List<IChildcareAdminBillingProgramsViewModel> = listOf(
        // Single childcare, no programs
        object : PreviewChildcareAdminBillingProgramsViewModel() {
            // A single dropdown entry, so this sample offers no other childcare to switch to.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
                listOf(IChildcareDropdownViewModel.ViewChildcare(1L, "1. Childcare", mutableStateOf(true)))
            )
            // An empty list exercises the screen with no programs.
            override val programs: State<List<ChildcareAdminBillingProgramsProgramData>> =
                mutableStateOf(emptyList())
            // null leaves this sample without an information banner.
            override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(null)
        },
        // Two childcares, programs in every state and an information banner
        object : PreviewChildcareAdminBillingProgramsViewModel() {
            // Two entries, and only the second has its flag set to true, while childcareId from
            // the base class stays 1.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
                listOf(
                    IChildcareDropdownViewModel.ViewChildcare(1L, "1. Childcare", mutableStateOf(false)),
                    IChildcareDropdownViewModel.ViewChildcare(2L, "2. Childcare", mutableStateOf(true))
                )
            )
            // An information-level banner that carries an action, so both the message and its
            // action appear in the preview.
            override val childcareInformation: State<ChildcareInformation?> = mutableStateOf(
                ChildcareInformation(
                    "Online Payments feature is not activated yet for your account.",
                    ChildcareInformationLevel.INFORMATION,
                    ChildcareInformationAction.ENROLL_ONLINE_PAYMENT
                )
            )
            // Covers each of the ACTIVE, INACTIVE, DRAFT and ENDED states, with ACTIVE twice: once
            // with the trailing note text and once with null. Ids 1 to 5 are distinct, but names 4
            // and 5 repeat.
            override val programs: State<List<ChildcareAdminBillingProgramsProgramData>> = mutableStateOf(
                listOf(
                    ChildcareAdminBillingProgramsProgramData(
                        1L, "Weekly Tuition 5/2", "$100.0", "Weekly",
                        ChildcareAdminBillingProgramsProgramState.ACTIVE, "Sun, July 10",
                        "This program does not concern any children. No invoice will be created"
                    ),
                    ChildcareAdminBillingProgramsProgramData(
                        2L, "Monthly Tuition 2/2", "$200.0", "Bi-Weekly",
                        ChildcareAdminBillingProgramsProgramState.ACTIVE, "Sun, July 10", null
                    ),
                    ChildcareAdminBillingProgramsProgramData(
                        3L, "Monthly Tuition Toddlers", "$200.0", "Bi-Weekly",
                        ChildcareAdminBillingProgramsProgramState.INACTIVE, "Sun, July 10", null
                    ),
                    ChildcareAdminBillingProgramsProgramData(
                        4L, "Monthly Tuition Babies", "$200.0", "Bi-Weekly",
                        ChildcareAdminBillingProgramsProgramState.DRAFT, "Sun, July 10", null
                    ),
                    ChildcareAdminBillingProgramsProgramData(
                        5L, "Monthly Tuition Babies", "$200.0", "Bi-Weekly",
                        ChildcareAdminBillingProgramsProgramState.ENDED, "Sun, July 10", null
                    )
                )
            )
        }
    )
}
