/*
 * Shared base for the teacher edit previews. It fixes both ids at 1, returns no HTTP headers,
 * starts every state at a constant value and turns every action into a no-op. Subclasses must
 * still supply teacher, name, email, phone, pincode and rooms.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom

abstract class PreviewChildcareTeacherEditViewModel: IChildcareTeacherEditViewModel {
    override val childcareId = 1L
    override val teacherId = 1L

    override val photo: State<Uri?> = mutableStateOf(null)
    override fun headers(): Map<String, String> = emptyMap()

    override fun selectPhoto(uri: Uri?) { }

    /**
     * Fixed text that stays the same when selectAllRooms is false, because the selection methods
     * below never update it.
     */
    override val roomLabel: State<String?> = mutableStateOf("(All rooms)")
    override val pincodeAvailable: State<Boolean?> = mutableStateOf(null)
    override fun generatePincode() { }
    override fun checkPincode() { }

    override fun selectRoom(selected: Boolean, room: UpdateViewRoom) { }
    override fun selectAllRooms(selected: Boolean) { }
    override val alertDialog: MutableState<ChildcareTeacherEditViewModel.AlertDialog?> = mutableStateOf(null)

    override val selectAllRooms: State<Boolean> = mutableStateOf(false)

    override fun loadTeacher() { }
    override fun saveTeacher(nav: BCNavController) { }
    override fun delete(nav: BCNavController) { }

    /**
     * Mutable, so a preview can still open and close the bottom sheet even though every action
     * here does nothing.
     */
    override val showBottomSheet: MutableState<Boolean> = mutableStateOf(false)
    override val sendingInvitation: State<Boolean> = mutableStateOf(false)
    override fun sendPincodeByMail() { }
    override fun sendInvitation(invitationSent: MutableState<Boolean>) { }
}
