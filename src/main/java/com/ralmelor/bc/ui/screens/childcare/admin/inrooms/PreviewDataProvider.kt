/*
 * Supplies two preview instances of the in-rooms view model to the theming preview provider. Both
 * hold the same two childcares and three rooms and differ only in hideTeachers, which is false in
 * the first and true in the second. This lets the screen be compared under both flag values with
 * the same data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.inrooms

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareInRoomsViewModel>() {
	override fun data(): List<IChildcareInRoomsViewModel> {
		return listOf<IChildcareInRoomsViewModel>(
			object : PreviewChildcareInRoomsViewModel(){
				// Replaces the base class's empty list with two entries.
				override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
					mutableStateOf(listOf(
						IChildcareDropdownViewModel.ViewChildcare(1, "Childcare 1", mutableStateOf(true)),
						IChildcareDropdownViewModel.ViewChildcare(2, "Childcare 2", mutableStateOf(true)),
					))
				// Room 1 pairs a long name with zeros in its next two numbers, so the preview
				// shows those cases beside the non-zero rooms 2 and 3.
				override val rooms: State<List<ChildcareInRoomsViewModel.RoomData>> =
					mutableStateOf(listOf(
						ChildcareInRoomsViewModel.RoomData(1, "Room 1 which has a long name",  0, 0, 9),
						ChildcareInRoomsViewModel.RoomData(2, "Room 2", 2, 1, 10),
						ChildcareInRoomsViewModel.RoomData(3, "Room 3", 8, 2, 11),
					))
				// The only value that differs from the second instance.
				override val hideTeachers: State<Boolean> = mutableStateOf(false)
			},
			object : PreviewChildcareInRoomsViewModel(){
				override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> =
					mutableStateOf(listOf(
						IChildcareDropdownViewModel.ViewChildcare(1, "Childcare 1", mutableStateOf(true)),
						IChildcareDropdownViewModel.ViewChildcare(2, "Childcare 2", mutableStateOf(true)),
					))
				// Same rooms as the first instance, so only the flag changes between the two
				// previews.
				override val rooms: State<List<ChildcareInRoomsViewModel.RoomData>> =
					mutableStateOf(listOf(
						ChildcareInRoomsViewModel.RoomData(1, "Room 1 which has a long name",  0, 0, 9),
						ChildcareInRoomsViewModel.RoomData(2, "Room 2", 2, 1, 10),
						ChildcareInRoomsViewModel.RoomData(3, "Room 3", 8, 2, 11),
					))
				// True here, against false in the first instance.
				override val hideTeachers: State<Boolean> = mutableStateOf(true)
			},
		)
	}
}
