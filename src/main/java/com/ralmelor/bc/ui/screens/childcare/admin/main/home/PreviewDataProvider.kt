/*
 * Builds three fixed home-screen view-model states for the theming preview provider. Each is an
 * anonymous subclass of PreviewChildcareHomeViewModel that overrides only the state fields it
 * varies. The first shows a full-privilege admin with the sign-in kiosk, an informational banner
 * and the Zoom card. The second lists two childcares, hides the kiosk and has no banner. The third
 * drops every privilege and shows an overdue-payment warning, and any field a variant does not
 * override keeps whatever the base class provides.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationAction
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformationLevel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import java.util.Currency

/**
 * The type argument fixes the element type of data(), so each entry only has to satisfy
 * IChildcareHomeViewModel.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareHomeViewModel>() {
    /**
     * Fresh objects and mutableStateOf holders are built on every call, so no variant shares a
     * state holder with another variant or with an earlier call.
     */
    override fun data(): List<IChildcareHomeViewModel> {
        return listOf(
            object : PreviewChildcareHomeViewModel() {
                // Only this variant sets signInKioskAvailable to true; the second sets it to false
                // and the third leaves it to the base class.
                override val signInKioskAvailable: State<Boolean> = mutableStateOf(true)
                override val childcareId: Long = 2
                override val hasPrivilegeOnCalendar: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeOnRooms: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeSetupAccount: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeBilling: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeChildcareSettings: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeAttendance: MutableState<Boolean> = mutableStateOf(true)
                // The INFORMATION level here and the WARNING level in the third variant share the
                // VIEW_ACCOUNT action, so both banner levels appear with the same action.
                override val childcareInformation: State<ChildcareInformation> = mutableStateOf(
                    value = ChildcareInformation(
                        message = "This is a message about the childcare",
                        level = ChildcareInformationLevel.INFORMATION,
                        action = ChildcareInformationAction.VIEW_ACCOUNT
                    )
                )
                // onboardingVideoUrl is null in all three variants; displayZoomMeeting is true only here, so this
                // is the one preview covering the Zoom meeting card.
                override val onboarding: State<ChildcareHomeOnboarding> = mutableStateOf(
                    ChildcareHomeOnboarding(
                        onboardingVideoUrl = null,
                        roomsLabel = "Your Rooms",
                        displayZoomMeeting = true
                    )
                )
            },
            object : PreviewChildcareHomeViewModel() {
                // Exactly one of the two entries has its Boolean state set to true, so both values
                // of that flag appear in one list; both entries carry id 1 and USD.
                override val childcares: State<List<ChildcareHomeViewChildcare>> = mutableStateOf(
                    listOf(
                        ChildcareHomeViewChildcare(1L, "My Childcare", mutableStateOf(true), Currency.getInstance("USD")),
                        ChildcareHomeViewChildcare(1L, "My Other Childcare", mutableStateOf(false), Currency.getInstance("USD"))
                    )
                )
                override val signInKioskAvailable: State<Boolean> = mutableStateOf(false)
                override val childcareId: Long = 2
                override val hasPrivilegeOnCalendar: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeOnRooms: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeSetupAccount: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeBilling: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeChildcareSettings: State<Boolean> = mutableStateOf(true)
                override val hasPrivilegeAttendance: State<Boolean> = mutableStateOf(true)
                // The declared type widens to ChildcareInformation? so the state can hold null,
                // which gives the case with no banner data.
                override val childcareInformation: State<ChildcareInformation?> =
                    mutableStateOf(null)
                // Same onboarding as the third variant: the demo-room label and no Zoom card.
                override val onboarding: State<ChildcareHomeOnboarding> = mutableStateOf(
                    ChildcareHomeOnboarding(
                        onboardingVideoUrl = null,
                        roomsLabel = "Access Demo Room",
                        displayZoomMeeting = false
                    )
                )
            },
            object : PreviewChildcareHomeViewModel() {
                override val childcares: State<List<ChildcareHomeViewChildcare>> = mutableStateOf(
                    listOf(
                        ChildcareHomeViewChildcare(1L, "My Childcare", mutableStateOf(true), Currency.getInstance("USD")),
                        ChildcareHomeViewChildcare(1L, "My Other Childcare", mutableStateOf(false), Currency.getInstance("USD"))
                    )
                )
                override val childcareId: Long = 2
                // Every privilege flag is false here, while the other two variants set all of them
                // to true, so the screen is exercised with each privilege denied.
                override val hasPrivilegeOnCalendar: State<Boolean> = mutableStateOf(false)
                override val hasPrivilegeOnRooms: State<Boolean> = mutableStateOf(false)
                override val hasPrivilegeSetupAccount: State<Boolean> = mutableStateOf(false)
                override val hasPrivilegeBilling: State<Boolean> = mutableStateOf(false)
                override val hasPrivilegeChildcareSettings: State<Boolean> = mutableStateOf(false)
                override val hasPrivilegeAttendance: MutableState<Boolean> = mutableStateOf(false)
                // Warning-level counterpart of the first variant's banner, keeping the same
                // VIEW_ACCOUNT action.
                override val childcareInformation: State<ChildcareInformation> = mutableStateOf(
                    value = ChildcareInformation(
                        message = "Your Payment is Overdue",
                        level = ChildcareInformationLevel.WARNING,
                        action = ChildcareInformationAction.VIEW_ACCOUNT
                    )
                )
                override val onboarding: State<ChildcareHomeOnboarding> = mutableStateOf(
                    ChildcareHomeOnboarding(
                        onboardingVideoUrl = null,
                        roomsLabel = "Access Demo Room",
                        displayZoomMeeting = false
                    )
                )
            },
        )
    }
}
