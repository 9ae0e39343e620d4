package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ChildcareStaffEditViewModel.AlertDialog
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ChildcareStaffEditViewModel.LocationView
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager

abstract class PreviewChildcareStaffEditViewModel : IChildcareStaffEditViewModel {
    /**
     * Both ids are fixed at 1. Since load does nothing, they never trigger a lookup.
     */
    override val childcareId: Long = 1
    override val staffId: Long = 1
    override val accessDenied: State<Boolean> = mutableStateOf(false)
    /**
     * Two of the four locations (ids 2 and 3) start selected, so the picker shows checked and
     * unchecked rows together. The third label is long, which shows how a row handles wide text.
     */
    override val locations: State<List<LocationView>> = mutableStateOf(listOf(
        LocationView(1, "01 - Childcare", mutableStateOf(false)),
        LocationView(2, "02 - Childcare", mutableStateOf(true)),
        LocationView(3, "03 - Childcare with a long long long long name", mutableStateOf(true)),
        LocationView(4, "04 - Childcare", mutableStateOf(false)),
    ))
    override val photo: State<Uri?> = mutableStateOf(null)
    /**
     * These labels are fixed text and are not derived from any selection, because selectLocation,
     * selectRoom and selectAllRooms are all empty.
     */
    override val roomLabel: State<String> = mutableStateOf("(All rooms)")
    override val locationLabel: State<String> = mutableStateOf("(All locations)")
    /**
     * There are six role entries, each pairing a display label with a StaffRole and setting
     * neither icon nor color. selectRole is empty, so choosing one changes nothing in the model.
     */
    override val roles: DropDownHolder<StaffRole> = DropDownHolder(listOf(
        DropDownItemField("Childcare Administrator", icon = null, color = null, StaffRole.ADMINISTRATOR_CHILDCARE),
        DropDownItemField("Subscription Administrator", icon = null, color = null, StaffRole.ADMINISTRATOR_SUBSCRIPTION),
        DropDownItemField("Finance Administrator", icon = null, color = null, StaffRole.ADMINISTRATOR_FINANCE),
        DropDownItemField("Education Administrator", icon = null, color = null, StaffRole.ADMINISTRATOR_EDUCATION),
        DropDownItemField("Teacher", icon = null, color = null, StaffRole.TEACHER),
        DropDownItemField("Teacher Multisite", icon = null, color = null, StaffRole.TEACHER_MULTISITE),
    ))
    /**
     * This starts as null, and checkPincode and generatePincode never update it.
     */
    override val pincodeAvailable: State<Boolean?> = mutableStateOf(null)
    /**
     * These two are MutableState, so the UI can write them directly. They start with no dialog
     * shown and the bottom sheet hidden.
     */
    override val alertDialog: MutableState<AlertDialog?> = mutableStateOf(null)
    override val selectAllRooms: State<Boolean> = mutableStateOf(false)
    override val showBottomSheet: MutableState<Boolean> = mutableStateOf(false)
    override val sendingInvitation: State<Boolean> = mutableStateOf(false)
    override val saving: State<Boolean> = mutableStateOf(false)
    /**
     * Both preview subclasses override this with their own PhoneFieldManager.
     */
    override val phone: PhoneFieldManager = PhoneFieldManager()

    /**
     * This and every action method below have empty bodies, so buttons and callbacks in a preview
     * run without effect.
     */
    override fun load() {

    }

    /**
     * No request headers are supplied, so anything that attaches headers to a request, such as a
     * photo load, gets an empty map.
     */
    override fun headers(): Map<String, String> {
        return emptyMap()
    }

    override fun delete(nav: AdminChildcareNavController) {

    }

    override fun selectPhoto(uri: Uri?) {

    }

    override fun selectRole(role: StaffRole) {

    }

    override fun selectLocation(selected: Boolean, room: LocationView) {

    }

    override fun generatePincode() {

    }

    override fun checkPincode() {

    }

    override fun sendInvitation(invitationSent: MutableState<Boolean>) {

    }

    override fun selectAllRooms(selected: Boolean) {

    }

    override fun selectRoom(selected: Boolean, room: UpdateViewRoom) {

    }

    override fun sendPincodeByMail() {

    }

    override fun saveStaff(nav: AdminChildcareNavController) {

    }
}
