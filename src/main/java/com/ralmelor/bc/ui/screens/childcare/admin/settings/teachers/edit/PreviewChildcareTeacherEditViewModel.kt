/*
 * Supplies fixed defaults for preview view models: ids of 1, no photo, an all-rooms label, every
 * flag false or null, and actions that do nothing. It stays abstract so each preview must supply
 * teacher, name, email, phone, pincode and rooms itself, which is where the preview variants
 * differ.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom

abstract class PreviewChildcareTeacherEditViewModel : IChildcareTeacherEditViewModel {
    override val childcareId: Long = 1
    override val teacherId: Long = 1
    override val photo: State<Uri?> = mutableStateOf(null)
    /**
     * Fixed label; because selectAllRooms and selectRoom do nothing here, this text never changes
     * in a preview.
     */
    override val roomLabel: State<String?> = mutableStateOf("(All rooms)")
    override val pincodeAvailable: State<Boolean?> = mutableStateOf(null)
    override val alertDialog: MutableState<ChildcareTeacherEditViewModel.AlertDialog?> = mutableStateOf(null)
    override val selectAllRooms: State<Boolean?> = mutableStateOf(false)
    override val showBottomSheet: MutableState<Boolean?> = mutableStateOf(false)
    override val sendingInvitation: State<Boolean?> = mutableStateOf(false)
    override val saving: State<Boolean?> = mutableStateOf(false)

    /**
     * Returns an empty map because no member here sends an HTTP request, yet IBCHttpValues still
     * requires headers().
     */
    override fun headers(): Map<String, String> = mapOf()
    override fun loadTeacher() {}
    override fun saveTeacher(nav: BCNavController) {}
    override fun generatePincode() {}
    override fun checkPincode() {}
    override fun selectPhoto(uri: Uri?) {}
    override fun selectRoom(selected: Boolean, room: UpdateViewRoom) {}
    override fun selectAllRooms(selected: Boolean) {}
    override fun sendInvitation(invitationSent: MutableState<Boolean?>) {}
    override fun sendPincodeByMail() {}
    override fun delete(nav: BCNavController) {}

}
