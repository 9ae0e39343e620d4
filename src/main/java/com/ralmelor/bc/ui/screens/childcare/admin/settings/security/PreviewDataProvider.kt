/*
 * Supplies two fixed IChildcareSecuritySettingsViewModel instances for previews. Both are
 * anonymous subclasses of PreviewChildcareSecuritySettingsViewModel, so they inherit its no-op
 * load and update methods, its childcareId of 1 and its false loading flag. data() builds the list
 * fresh on each call and returns the cases in insertion order: a permissive one first, then a
 * mostly restrictive one. Because the updates are no-ops, the values set here are the only values
 * each preview instance ever holds.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ChildcareSecuritySettingsViewModel.RoomData
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * The view model type passed to DCThemingPreviewDataProvider fixes the element type that data()
 * must return.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareSecuritySettingsViewModel>() {
    override fun data(): List<IChildcareSecuritySettingsViewModel> {


        val list = ArrayList<IChildcareSecuritySettingsViewModel>()

        // First case: one room and every flag true, with the parent delay switched on and its time
        // at 10, so every toggle reads as on.
        list.add(
            object : PreviewChildcareSecuritySettingsViewModel() {

                // A single RoomData built from 1 and "name" gives the room list one entry, unlike
                // the empty list in the second case.
                override val rooms: State<List<RoomData>> = mutableStateOf(listOf(RoomData(1, "name")))
                override val teachersCanViewTheirTimeCard: State<Boolean> = mutableStateOf(true)
                override val teachersCanEditParentsEntries: State<Boolean> = mutableStateOf(true)
                override val teachersCanCustomizeHomePage: State<Boolean> = mutableStateOf(true)
                override val teachersCanCustomizeLabels: State<Boolean> = mutableStateOf(true)
                override val parentsCanCustomizeHomePage: State<Boolean> = mutableStateOf(true)
                override val videoUploadAuthorized: State<Boolean> = mutableStateOf(true)
                override val canSignInKidsFromOtherRooms: State<Boolean> = mutableStateOf(true)
                // No type is declared here, so it is inferred as MutableState. Overriding a State
                // val with this subtype is allowed, because a val override may narrow its type.
                override val entriesVisualizationForParentsDelayed = mutableStateOf(true)
                override val entriesVisualizationForParentsDelayedTime = mutableStateOf(10)
                override val canAddComments: State<Boolean> = mutableStateOf(true)
                override val teachersCanUseAiRefine: State<Boolean> = mutableStateOf(true)
                override val showReadIndicator: State<Boolean> = mutableStateOf(true)
                override val showKidLateIndicator: State<Boolean> = mutableStateOf(true)
                override val hasAddCommentsPrivilege: State<Boolean> = mutableStateOf(true)
                override val roomsCannotActivateSignInKiosk: State<Boolean> = mutableStateOf(true)
                override val teachersCanAddRemoveChild: State<Boolean> = mutableStateOf(true)
                override val staffCommunication: State<Boolean> = mutableStateOf(true)
                override val parentsCanEditPersonalInfo: State<Boolean> = mutableStateOf(true)
            }
        )
        // Second case: no rooms and most flags false. canAddComments, teachersCanUseAiRefine,
        // showReadIndicator and showKidLateIndicator stay true, so this case does not have every
        // flag off.
        list.add(
            object : PreviewChildcareSecuritySettingsViewModel() {

                override val rooms: State<List<RoomData>> = mutableStateOf(emptyList<RoomData>())
                override val teachersCanViewTheirTimeCard: State<Boolean> = mutableStateOf(false)
                override val teachersCanEditParentsEntries: State<Boolean> = mutableStateOf(false)
                override val teachersCanCustomizeHomePage: State<Boolean> = mutableStateOf(false)
                override val teachersCanCustomizeLabels: State<Boolean> = mutableStateOf(false)
                override val parentsCanCustomizeHomePage: State<Boolean> = mutableStateOf(false)
                override val videoUploadAuthorized: State<Boolean> = mutableStateOf(false)
                override val canSignInKidsFromOtherRooms: State<Boolean> = mutableStateOf(false)
                override val entriesVisualizationForParentsDelayed = mutableStateOf(false)
                // The time stays at 10 even though the delay is off, so this case holds a time
                // value while its switch is disabled.
                override val entriesVisualizationForParentsDelayedTime = mutableStateOf(10)
                // canAddComments is true here while hasAddCommentsPrivilege below is false, a
                // pairing the first case never has.
                override val canAddComments: State<Boolean> = mutableStateOf(true)
                override val teachersCanUseAiRefine: State<Boolean> = mutableStateOf(true)
                override val showReadIndicator: State<Boolean> = mutableStateOf(true)
                override val showKidLateIndicator: State<Boolean> = mutableStateOf(true)
                override val hasAddCommentsPrivilege: State<Boolean> = mutableStateOf(false)
                override val roomsCannotActivateSignInKiosk: State<Boolean> = mutableStateOf(false)
                override val teachersCanAddRemoveChild: State<Boolean> = mutableStateOf(false)
                override val staffCommunication: State<Boolean> = mutableStateOf(false)
                override val parentsCanEditPersonalInfo: State<Boolean> = mutableStateOf(false)
            }
        )

        return list

    }
}
