/*
 * Declares what the staff edit screen relies on from its view model: Compose state it observes,
 * text, phone and dropdown holders it binds to fields, and actions it triggers. It also inherits
 * the IBCHttpValues members.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaff
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

interface IChildcareStaffEditViewModel : IBCHttpValues {
    /**
     * Only this and alertDialog are MutableState, so the screen can write them directly; the other
     * values are read-only State, holders or plain ids.
     */
    val showBottomSheet: MutableState<Boolean>
    val photo: State<Uri?>
    val name: TextFieldValueHolder
    val phone: PhoneFieldManager
    val email: TextFieldValueHolder
    val roles: DropDownHolder<StaffRole>
    val staff: State<ViewStaff?>
    val alertDialog: MutableState<ChildcareStaffEditViewModel.AlertDialog?>
    val locations: State<List<ChildcareStaffEditViewModel.LocationView>?>
    val selectAllRooms: State<Boolean>
    val rooms: State<List<UpdateViewRoom>?>
    val locationLabel: State<String>
    val roomLabel: State<String>
    val accessDenied: State<Boolean>
    val staffId: Long
    val childcareId: Long
    val saving: State<Boolean>
    val pincode: State<TextFieldValueHolder?>
    val pincodeAvailable: State<Boolean?>
    val sendingInvitation: State<Boolean>

    /**
     * Both delete and saveStaff receive the navigation controller, so navigation after the
     * operation can happen inside the view model.
     */
    fun delete(nav: AdminChildcareNavController)

    fun saveStaff(nav: AdminChildcareNavController)

    fun selectPhoto(uri: Uri?)

    fun selectRole(role: StaffRole)

    fun selectLocation(selected: Boolean, room: ChildcareStaffEditViewModel.LocationView)

    fun selectAllRooms(selected: Boolean)

    fun selectRoom(selected: Boolean, room: UpdateViewRoom)

    fun load()

    fun generatePincode()

    /**
     * The caller passes in its own MutableState instead of getting a return value, so the
     * implementation can mark the invitation as sent in state the screen owns.
     */
    fun sendInvitation(invitationSent: MutableState<Boolean>)

    fun checkPincode()

    fun sendPincodeByMail()
}
