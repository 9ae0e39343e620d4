/*
 * Declares the state and actions a teacher edit screen works with: Compose State values for the
 * teacher, photo, form fields, pincode and rooms, plus actions to load, save, delete, select rooms
 * and send mail or invitations. It extends IBCHttpValues, so every implementation also supplies
 * the HTTP headers(). Only alertDialog, showBottomSheet and the holders inside the fields are
 * writable from outside.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.ViewTeacher

interface IChildcareTeacherEditViewModel: IBCHttpValues {
    val childcareId: Long
    val teacherId: Long

    // Teacher data
    val teacher: State<ViewTeacher>

    // Photo
    val photo: State<Uri?>

    fun selectPhoto(uri: Uri?)


    // Data
    val name: TextFieldValueHolder
    val email: TextFieldValueHolder
    val phone: TextFieldValueHolder


    // AlertDialog
    val alertDialog: MutableState<ChildcareTeacherEditViewModel.AlertDialog?>


    // Pincode
    val pincode: State<TextFieldValueHolder>
    /**
     * Nullable, so it has a third value besides true and false; previews start it at null.
     */
    val pincodeAvailable: State<Boolean?>
    fun generatePincode()
    fun checkPincode()


    //Rooms
    val rooms: State<List<UpdateViewRoom>>
    val roomLabel: State<String?>
    val selectAllRooms: State<Boolean>
    fun selectRoom(selected: Boolean, room: UpdateViewRoom)
    fun selectAllRooms(selected: Boolean)


    // Action Buttons
    fun sendPincodeByMail()
    /**
     * The caller passes in its own MutableState so the implementation can write the sending result
     * back into it.
     */
    fun sendInvitation(invitationSent: MutableState<Boolean>)
    val showBottomSheet: MutableState<Boolean>
    val sendingInvitation: State<Boolean>


    //Loading API data
    fun loadTeacher()
    /**
     * Both take the nav controller, so an implementation can navigate once the call completes.
     */
    fun saveTeacher(nav: BCNavController)
    fun delete(nav: BCNavController)
}
