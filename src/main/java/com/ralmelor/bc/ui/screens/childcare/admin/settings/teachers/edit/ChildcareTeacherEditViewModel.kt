/*
 * Backs the screen that creates or edits one childcare teacher. It reads the childcare and teacher
 * ids from saved state, loads the teacher and the childcare's rooms into Compose state, and turns
 * user actions into calls on business use cases. loadTeacher must run first, because checkPincode,
 * generatePincode and saveTeacher read the teacher state it fills, and a teacher id of -20 selects
 * creation mode. The form fields, room checks, pincode holder and dialog flags are mutable states
 * that the UI observes and these methods change. Failed results go through manageTeachersErrors,
 * which puts an existing-staff error on the email field.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.AssignPincodeToTeacherIfAvailableUseCase
import com.ralmelor.bc.business.childcares.GeneratePincodeUseCase
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase
import com.ralmelor.bc.business.childcares.staff.SendPincodeUseCase
import com.ralmelor.bc.business.childcares.staff.teachers.CreateTeacherUseCase
import com.ralmelor.bc.business.childcares.staff.teachers.DeleteTeacherUseCase
import com.ralmelor.bc.business.childcares.staff.teachers.GetTeacherUseCase
import com.ralmelor.bc.business.childcares.staff.teachers.UpdateTeacherUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacher
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewTeacherEdition
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewTeacher
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Members of IBCHttpValues are delegated to the injected bcHttpValues, so this class does not
 * implement them itself.
 */
@HiltViewModel
class ChildcareTeacherEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val getTeacher: GetTeacherUseCase,
    private val getRooms: GetRoomsUseCase,
    private val createTeacher: CreateTeacherUseCase,
    private val invite: SendInvitationUseCase,
    private val assignPincodeIfAvailable: AssignPincodeToTeacherIfAvailableUseCase,
    private val generateAndAssignPincode: GeneratePincodeUseCase,
    private val sendPincode: SendPincodeUseCase,
    private val updateTeacher: UpdateTeacherUseCase,
    private val deleteTeacher: DeleteTeacherUseCase,
    private val getSignInKiosk: SIKGetSignInKioskUseCase,
    private val bcHttpValues: BCHttpValues,
    nav: ScreenChildcareTeacherEditNav,
) : ViewModel(), IChildcareTeacherEditViewModel, IBCHttpValues by bcHttpValues {
    override val childcareId = nav.run { savedStateHandle.extractchildCareId() }
    /**
     * This is a var because a successful creation replaces it with the new teacher's id, which
     * moves later loads into edit mode.
     */
    override var teacherId = nav.run { savedStateHandle.extractTeacherId() }
    override val teacher = mutableStateOf<ViewTeacher?>(null)
    override val name = TextFieldValueHolder()
    override val email = TextFieldValueHolder()
    override val phone = TextFieldValueHolder()
    /**
     * Stays null unless the loaded teacher belongs to a childcare whose kiosk has
     * pinCodeForTeachers set, or generatePincode has run.
     */
    override val pincode = mutableStateOf<TextFieldValueHolder?>(null)
    /**
     * Null means unknown; true means the pin shown is assigned to this teacher.
     */
    override val pincodeAvailable = mutableStateOf<Boolean?>(null)
    override val alertDialog = mutableStateOf<AlertDialog?>(null)
    override val showBottomSheet = mutableStateOf(false)

    override val sendingInvitation = mutableStateOf(false)
    override val rooms = mutableStateOf<List<UpdateViewRoom>>(emptyList())
    override val selectAllRooms = mutableStateOf(false)

    override val photo = mutableStateOf<Uri?>(null)

    override val roomLabel = mutableStateOf("")
    override val saving = mutableStateOf(false)

    /**
     * Stops repeated loadTeacher calls from overwriting the user's edits. It is set back to true
     * after a creation so that the new teacher's stored data is fetched.
     */
    private var reload = true

    override fun loadTeacher() {
        viewModelScope.launch {
            // Rooms are fetched in both modes, so the room list is rebuilt on every call,
            // including calls that skip reloading the fields.
            val rooms = getRooms(childcareId!!)
            // -20 is the teacher id used when creating a new teacher
            if (teacherId == -20L) {
                teacher.value = ViewTeacherCreation
                selectAllRooms.value = true
            } else {
                val kiosk = getSignInKiosk(childcareId!!)
                val pincodeForTeachers = kiosk?.pinCodeForTeachers ?: false
                // Only the first load, or the first load after a creation, fills the form fields;
                // later calls keep what the user typed.
                if (reload) {
                    getTeacher(childcareId!!, teacherId!!)?.let {
                        teacher.value = it.toViewTeacher(rooms)
                        name.text.value = TextFieldValue(it.name)
                        email.text.value = TextFieldValue(it.email ?: "")
                        phone.text.value = TextFieldValue(it.phone ?: "")
                        selectAllRooms.value = it.allClassrooms
                        photo.value = it.pictureUri?.let { Uri.parse(it) }
                        if (pincodeForTeachers) {
                            pincode.value = TextFieldValueHolder(it.pincode ?: "")
                            // The pin counts as available only when the stored pincode is
                            // non-blank; an empty holder starts as unavailable.
                            pincodeAvailable.value = !it.pincode.isNullOrBlank()
                        }
                    }
                }
                reload = false
            }
            // A room is checked if select-all is on, in creation mode, or if the edited teacher
            // has no room list or lists it. For example, with teacher rooms [3] and rooms 3 and 5
            // without select-all, only room 3 is checked; with an empty list both are checked.
            teacher.value?.let { t ->
                this@ChildcareTeacherEditViewModel.rooms.value = rooms.map { room ->
                    val checked = selectAllRooms.value ||
                            when (t) {
                                ViewTeacherCreation -> true
                                is ViewTeacherEdition -> t.rooms.isEmpty() || t.rooms.contains(room.id)
                            }
                    room.toViewRoom(checked)
                }.sortedBy { it.name }
                computeRoomLabel()
            }
        }
    }

    override fun checkPincode() {
        viewModelScope.launch {
            pincode.value?.let { pin ->
                pin.clearErrors()
                // Re-entering the current pincode marks it available without a server call. The
                // cast assumes edit mode.
                if (pin.isValid { it == (teacher.value as ViewTeacherEdition).pincode }) {
                    pincodeAvailable.value = true
                } else {
                    // The length check short-circuits, so a 3-character entry is rejected without
                    // calling assignPincodeIfAvailable.
                    val found = pin.isValid { it.length == 4 } &&
                            assignPincodeIfAvailable(childcareId!!, teacherId!!, pin.text.value.text)

                    if (found) {
                        // The copy stores the new pin in the teacher, so typing the same pin again
                        // matches at the equality check above.
                        teacher.value =
                            (teacher.value as ViewTeacherEdition).copy(pincode = pin.text.value.text)
                    }
                    this@ChildcareTeacherEditViewModel.pincodeAvailable.value = found
                    pin.isError.value = !found
                }
            }
        }
    }

    override fun sendPincodeByMail() {
        viewModelScope.launch {
            // The mail goes to the current text of the email field, which may differ from the
            // saved email.
            sendPincode(teacherId!!, email.text.value.text).manageErrors {
                context.unknownErrorDefaultBehaviour(context.getString(R.string.adminchildcare_teacherlist_error_send_mail))
            }
        }
    }

    override fun generatePincode() {
        viewModelScope.launch {
            // A null result marks the pin field in error and sets pincodeAvailable to false.
            generateAndAssignPincode(childcareId!!, teacherId!!).let {
                this@ChildcareTeacherEditViewModel.pincode.value = TextFieldValueHolder(it).apply {
                    isError.value = it == null
                }
                pincodeAvailable.value = it != null
            }
        }
    }

    override fun selectRoom(selected: Boolean, room: UpdateViewRoom) {
        room.selected.value = selected
        // Unchecking one room turns select-all off. Checking every room one by one does not turn
        // it back on.
        if (!selected) selectAllRooms.value = false
        computeRoomLabel()
    }

    private fun computeRoomLabel() {
        // With rooms A and B checked and select-all off, the label reads "A, B". With select-all
        // on, it is the localized all-rooms string.
        roomLabel.value = if (selectAllRooms.value) context.getString(R.string.adminchildcare_teacherlist_all_rooms)
        else rooms.value.filter { it.selected.value }.joinToString(", ") { it.name }
    }

    override fun selectAllRooms(selected: Boolean) {
        // Turning select-all off leaves each room's check unchanged.
        if (selected) rooms.value.forEach { it.selected.value = true }
        selectAllRooms.value = selected
        computeRoomLabel()
    }

    override fun saveTeacher(nav: BCNavController) {
        // The body runs through launchLoading with the saving state, and every early return exits
        // only this block.
        launchLoading(this, saving) {
            val teacher = teacher.value ?: return@launchLoading
            var hasError = false
            // Both checks run before returning, so the name and email errors can show at the same
            // time.
            if (name.isBlank()) {
                name.setError(context.getString(R.string.adminchildcare_teacherlist_error_name_mandatory))
                hasError = true
            }
            // A blank email is allowed; only a non-blank email is checked for format.
            if (!email.text.value.text.isBlank() && email.isInvalidEmail()) {
                email.setError(context.getString(R.string.adminchildcare_teacherlist_error_email_format))
                hasError = true
            }
            if (hasError) return@launchLoading
            val name = name.text.value.text
            val phone = phone.text.value.text
            val photo = photo.value
            val allRooms = selectAllRooms.value
            // The checked room ids are sent even when allRooms is true.
            val rooms = rooms.value.filter { it.selected.value }.map { it.id }
            when (teacher) {
                ViewTeacherCreation -> {
                    val email = email.text.value.text
                    val r = createTeacher(
                        childcareId = childcareId!!,
                        name = name,
                        email = email.takeIf { it.isNotBlank() },
                        phone = phone,
                        allClassrooms = allRooms,
                        classrooms = rooms,
                        photo = photo
                    )
                    if (r.manageTeachersErrors {
                            context.getString(R.string.adminchildcare_teacherlist_error_add_teacher)
                        }) {
                        // A true return from manageTeachersErrors is taken to mean success, so the
                        // result is cast to Success to read the new id. Reloading then switches
                        // this screen to edit mode for the new teacher instead of leaving it.
                        teacherId = (r as Success<Teacher>).result.id
                        reload = true
                        loadTeacher()
                        // This reads the email property rather than the local copy; both hold the
                        // same text here.
                        if (!this@ChildcareTeacherEditViewModel.email.text.value.text.isBlank()) {
                            alertDialog.value = AlertDialog.EMAIL_INVITATION_AFTER_CREATION
                        }
                    }
                }

                is ViewTeacherEdition -> {
                    val email = email.text.value.text
                    val r = updateTeacher(
                        childcareId = childcareId!!,
                        teacherId = teacherId!!,
                        name = name,
                        email = if ((email.isBlank() && teacher.email == null) || email == teacher.email) null else email,
                        phone = phone,
                        allClassrooms = allRooms,
                        classrooms = rooms,
                        photo = photo
                    )
                    if (r.manageTeachersErrors {
                            context.getString(R.string.adminchildcare_teacherlist_error_update_teacher)
                        }) {
                        // Only a successful update leaves the screen; a creation stays on it.
                        nav.popBackStack()
                    }
                }
            }
        }
    }

    override fun delete(nav: BCNavController) {
        viewModelScope.launch {
            // Does nothing in creation mode, since there is no stored teacher to delete.
            if (teacher.value !is ViewTeacherEdition) return@launch
            deleteTeacher(childcareId!!, teacherId!!).let {
                if (it.manageTeachersErrors {
                        context.getString(R.string.adminchildcare_teacherlist_error_delete)
                    }) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun selectPhoto(uri: Uri?) {
        photo.value = uri
    }

    override fun sendInvitation(invitationSent: MutableState<Boolean>) {
        viewModelScope.launch {
            // The sending flag is cleared after every outcome, but invitationSent is set only on
            // success.
            sendingInvitation.value = true
            invite(teacherId!!).let {
                if (it.manageTeachersErrors {
                        context.getString(R.string.adminchildcare_teacherlist_error_send_invitation)
                    }) {
                    invitationSent.value = true
                }
                sendingInvitation.value = false
            }
        }
    }

    /**
     * Callers use the Boolean from manageErrors as a success flag. The API_STAFF_ALREADY_EXIST
     * code sets an error on the email field, and any other error shows the message built by
     * unknownError.
     */
    private fun Result<*>.manageTeachersErrors(unknownError: () -> String) =
        manageErrors(
            "API_STAFF_ALREADY_EXIST" to { email.setError(context.getString(R.string.adminchildcare_teacherlist_error_email_exists)) }) {
            context.unknownErrorDefaultBehaviour(unknownError())
        }

    /**
     * Of these values, this class only sets EMAIL_INVITATION_AFTER_CREATION, after a creation with
     * a non-blank email.
     */
    enum class AlertDialog { GENERATE_PIN_CODE, EMAIL_PIN_CODE, EMAIL_INVITATION, EMAIL_INVITATION_AFTER_CREATION }
}
