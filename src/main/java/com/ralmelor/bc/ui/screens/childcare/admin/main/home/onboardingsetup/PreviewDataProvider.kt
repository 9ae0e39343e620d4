/*
 * Provides two fake setup-account view models for previews, and they differ only in privileges.
 * Both hide checkboxes and mark every onboarding step false. The first denies all five privileges
 * and the second grants all five. Rooms and actions come from PreviewSetupAccountViewModel, so the
 * room list is empty and every action does nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<ISetupAccountViewModel>() {
    override fun data() = listOf<ISetupAccountViewModel>(
        object : PreviewSetupAccountViewModel() {
            override val displayCheckboxes: State<Boolean> = mutableStateOf(false)
            // The non-null type narrows the interface's nullable State, which is allowed because
            // State is covariant in its value type. Previews therefore never show the null
            // onboarding case.
            override val onboarding: State<SetupAccountViewModel.ChildcareHomeOnboarding> =
                mutableStateOf(
                    SetupAccountViewModel.ChildcareHomeOnboarding(
                        userInvited = false,
                        childrenAdded = false,
                        allParentsInvited = false,
                        teachersAdded = false,
                        roomsAdded = false,
                        customizationDone = false,
                        signInKioskUpdated = false
                    )
                )
            // The inferred type is MutableState<Boolean>, which satisfies the State<Boolean>
            // declared by the interface.
            override val hasPrivilegeOnChildren = mutableStateOf(false)
            override val hasPrivilegeOnParents = mutableStateOf(false)
            override val hasPrivilegeOnRooms = mutableStateOf(false)
            override val hasPrivilegeOnSignInKiosk = mutableStateOf(false)
            override val hasPrivilegeOnTeachers = mutableStateOf(false)
        },
        object : PreviewSetupAccountViewModel() {
            // Same checkbox and onboarding values as the first fake, so only the privilege flags
            // below change the preview.
            override val displayCheckboxes: State<Boolean> = mutableStateOf(false)
            override val onboarding: State<SetupAccountViewModel.ChildcareHomeOnboarding> =
                mutableStateOf(
                    SetupAccountViewModel.ChildcareHomeOnboarding(
                        userInvited = false,
                        childrenAdded = false,
                        allParentsInvited = false,
                        teachersAdded = false,
                        roomsAdded = false,
                        customizationDone = false,
                        signInKioskUpdated = false
                    )
                )
            // Covers the case where the user holds every privilege, next to the all-denied case
            // above.
            override val hasPrivilegeOnChildren = mutableStateOf(true)
            override val hasPrivilegeOnParents = mutableStateOf(true)
            override val hasPrivilegeOnRooms = mutableStateOf(true)
            override val hasPrivilegeOnSignInKiosk = mutableStateOf(true)
            override val hasPrivilegeOnTeachers = mutableStateOf(true)

        }
    )
}
