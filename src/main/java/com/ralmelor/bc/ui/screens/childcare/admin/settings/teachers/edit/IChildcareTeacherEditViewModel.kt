/*
 * Defines what the teacher edit screen reads and calls: Compose state for the form fields,
 * pincode, photo, room choices and progress flags, plus the actions that load, save, delete and
 * invite. It extends IBCHttpValues, so every implementation must also supply headers(). Only
 * alertDialog and showBottomSheet are MutableState, letting the screen change them directly; the
 * rest are read-only State.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacher

interface IChildcareTeacherEditViewModel : IBCHttpValues {
    val childcareId: Long
    val teacherId: Long
    val teacher: State<ViewTeacher?>
    val name: TextFieldValueHolder
    val email: TextFieldValueHolder
    val phone: TextFieldValueHolder
    val pincode: State<TextFieldValueHolder?>
    val photo: State<Uri?>
    val rooms: State<List<UpdateViewRoom>?>
    val roomLabel: State<String?>
    val pincodeAvailable: State<Boolean?>
    val alertDialog: MutableState<ChildcareTeacherEditViewModel.AlertDialog?>
    val selectAllRooms: State<Boolean?>
    val showBottomSheet: MutableState<Boolean?>
    val sendingInvitation: State<Boolean?>
    val saving: State<Boolean?>

    fun loadTeacher()
    fun saveTeacher(nav: BCNavController)
    fun generatePincode()
    fun checkPincode()
    fun selectPhoto(uri: Uri?)
    fun selectRoom(selected: Boolean, room: UpdateViewRoom)
    fun selectAllRooms(selected: Boolean)
    /**
     * The caller hands in its own MutableState, giving the implementation a place to report the
     * invitation outcome back to the screen.
     */
    fun sendInvitation(invitationSent: MutableState<Boolean?>)
    fun sendPincodeByMail()
    fun delete(nav: BCNavController)
}
