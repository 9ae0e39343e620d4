/*
 * Backs the screen that creates or edits one childcare staff member, holding every form field as
 * Compose state that the screen reads and writes. load() fills those fields from the stored
 * member, the childcare's rooms, the caller's locations and the sign-in kiosk's pincode setting,
 * or prepares an empty teacher form when staffId is -20. User actions change the states and
 * rebuild the room and location summary labels. saveStaff validates the fields, turns them into an
 * Admin or Teacher through toStaff and calls the create or update use case. staffId and the reload
 * flag are shared by load, saveStaff and sendInvitation, so a refetch happens only when one of
 * them sets reload back to true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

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
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.childcares.staff.CreateStaffUseCase
import com.ralmelor.bc.business.childcares.staff.DeleteStaffUseCase
import com.ralmelor.bc.business.childcares.staff.GetStaffPrivilegesUseCase
import com.ralmelor.bc.business.childcares.staff.GetStaffUseCase
import com.ralmelor.bc.business.childcares.staff.SendInvitationUseCase
import com.ralmelor.bc.business.childcares.staff.SendPincodeUseCase
import com.ralmelor.bc.business.childcares.staff.UpdateStaffUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.StaffDataType
import com.ralmelor.bc.ui.screens.childcare.admin.settings.StaffDisplayConfiguration
import com.ralmelor.bc.ui.screens.childcare.admin.settings.UpdateViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaff
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewStaffEdition
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewRoom
import com.ralmelor.bc.ui.screens.childcare.admin.settings.toViewStaff
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ChildcareStaffEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getStaff: GetStaffUseCase,
    private val getRooms: GetRoomsUseCase,
    private val createStaff: CreateStaffUseCase,
    private val invite: SendInvitationUseCase,
    private val assignPincodeIfAvailable: AssignPincodeToTeacherIfAvailableUseCase,
    private val generateAndAssignPincode: GeneratePincodeUseCase,
    private val sendPincode: SendPincodeUseCase,
    private val updateStaff: UpdateStaffUseCase,
    private val deleteStaff: DeleteStaffUseCase,
    private val getSignInKiosk: SIKGetSignInKioskUseCase,
    private val bcHttpValues: BCHttpValues,
    private val settings: GetChildcareSettingsUseCase,
    private val privileges: GetStaffPrivilegesUseCase,
    private val userPrivileges: GetUserPrivilegesUseCase,
    private val childcares: GetChildcaresUseCase,
    nav: ScreenChildcareStaffEditNav,
) : ViewModel(), IChildcareStaffEditViewModel, IBCHttpValues by bcHttpValues {

    override val childcareId = nav.extractchildCareId(savedStateHandle)
    /**
     * A var because a successful creation replaces it with the id of the new member, so later
     * loads, pincode calls and invitations target that member.
     */
    override var staffId = nav.extractStaffId(savedStateHandle)
    override val staff: MutableState<ViewStaff?> = mutableStateOf(null)
    /**
     * Set only when the member is a subscription administrator and the current user lacks
     * VIEW_SUBSCRIPTION_ADMIN_INFO; load then stops before filling any field.
     */
    override val accessDenied = mutableStateOf(false)

    override val name = TextFieldValueHolder()
    override val email = TextFieldValueHolder()

    /**
     * Filled once by loadLocations, which does nothing while this list is non-empty, so later role
     * changes keep the user's location ticks.
     */
    override val locations = mutableStateOf<List<LocationView>>(emptyList())

    /**
     * Labels are resolved when the view model is built through the context getter, which has no
     * backing field and only wraps applicationContext, so it can be read here although it is
     * declared lower down.
     */
    override val roles = DropDownHolder<StaffRole>(
        listOf(
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_teacher),
                element = StaffRole.TEACHER
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_teacher_multisite),
                element = StaffRole.TEACHER_MULTISITE
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_childcare),
                element = StaffRole.ADMINISTRATOR_CHILDCARE
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_subscription),
                element = StaffRole.ADMINISTRATOR_SUBSCRIPTION
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_finance),
                element = StaffRole.ADMINISTRATOR_FINANCE
            ),
            DropDownItemField(
                context.getString(R.string.adminchildcare_admin_role_education),
                element = StaffRole.ADMINISTRATOR_EDUCATION
            )
        )
    )

    /**
     * Stays null unless the kiosk has pinCodeForTeachers enabled for an existing member, and
     * checkPincode does nothing while it is null.
     */
    override val pincode: MutableState<TextFieldValueHolder?> = mutableStateOf(null)
    /**
     * Three states: null before any check, true once the code is the stored one or was accepted,
     * false when rejected or generation failed.
     */
    override val pincodeAvailable = mutableStateOf<Boolean?>(null)
    /**
     * Of these values, the code here only ever sets EMAIL_INVITATION_AFTER_CREATION.
     */
    override val alertDialog = mutableStateOf<AlertDialog?>(null)
    override val showBottomSheet = mutableStateOf(false)
    override val phone = PhoneFieldManager()
    override val sendingInvitation = mutableStateOf(false)
    override val rooms: MutableState<List<UpdateViewRoom>> = mutableStateOf(emptyList())
    /**
     * Starts true for a new member. It is cleared as soon as any single room is unticked, and
     * loadRooms, computeRoomLabel and toStaff all read it.
     */
    override val selectAllRooms: MutableState<Boolean> = mutableStateOf(false)
    override val photo: MutableState<Uri?> = mutableStateOf(null)
    override val roomLabel: MutableState<String> = mutableStateOf("")
    override val locationLabel: MutableState<String> = mutableStateOf("")
    override val saving = mutableStateOf(false)

    /**
     * Each read wraps the application context again.
     */
    private val context get() = MyContextWrapper.wrap(applicationContext)
    /**
     * True at first. load fetches the member only while it is true and then clears it, and
     * saveStaff (after a creation) and sendInvitation set it back so their following load
     * refetches.
     */
    private var reload = true

    override fun load() {
        viewModelScope.launch {
            // -20 identifies a staff member being created
            if (staffId == -20L) {
                // The phone field starts empty, using the childcare's country from its settings.
                phone.init(null, settings(childcareId)?.country)
                staff.value = ViewStaffCreation(StaffDataType.TEACHER, StaffDisplayConfiguration(null))
                selectAllRooms.value = true
                // Because selectAllRooms is already true, every room comes back ticked.
                loadRooms(null)
                loadLocations()
                return@launch
            }
            if (reload) {
                val staff = getStaff(childcareId, staffId)
                // No stored member: reload is cleared so later calls skip the fetch, and staff
                // keeps whatever value it had.
                if (staff == null) {
                    reload = false
                    loadLocations()
                    return@launch
                }
                // Only subscription administrators are gated. On denial reload stays true and
                // staff stays null, so selectRole and saveStaff have nothing to act on.
                if (staff.role == StaffRole.ADMINISTRATOR_SUBSCRIPTION) {
                    val privileges = userPrivileges(childcareId).first()
                    if (!privileges.has(Privilege.VIEW_SUBSCRIPTION_ADMIN_INFO)) {
                        accessDenied.value = true
                        return@launch
                    }
                }
                // Has to come before selectRole, which rebuilds staff.value from its current value
                // and leaves it null if it is still null.
                this@ChildcareStaffEditViewModel.staff.value = staff.toViewStaff()
                selectRole(staff.role)
                name.text.value = TextFieldValue(staff.name)
                email.text.value = TextFieldValue(staff.email ?: "")
                // Marks the dropdown entry for the stored role by giving it a fresh true state;
                // toStaff later reads the role from these flags.
                roles.items.firstOrNull { it.element == staff.role }?.selected =
                    mutableStateOf(true)
                // A missing kiosk counts as pincodes turned off.
                val pc = getSignInKiosk(childcareId).first()?.pinCodeForTeachers ?: false
                if (pc) {
                    pincode.value = TextFieldValueHolder(staff.pincode ?: "")
                    pincodeAvailable.value = !staff.pincode.isNullOrBlank()
                }
                if (staff is Teacher) {
                    selectAllRooms.value = staff.allClassrooms
                }
                // Runs after selectAllRooms is set because loadRooms reads it. Administrators pass
                // null, which ticks every room.
                loadRooms(staff as? Teacher)
                photo.value = staff.pictureUri
                val settings = settings(childcareId)
                phone.init(staff.phone, settings?.country)
                reload = false
                loadLocations()
            } else {
                reload = false
                loadLocations()
            }
        }
    }

    /**
     * Runs asynchronously. Every location is ticked if it is the current childcare or the
     * privileges of staffId mark it with hasPrivilege. Example: childcares 1, 2 and 3, current 1,
     * privileges [{2, true}, {3, false}] gives 1 and 2 ticked, with the list sorted by name.
     */
    private fun loadLocations() {
        if (locations.value.isEmpty()) {
            viewModelScope.launch {
                val privileges = privileges(childcareId, staffId)
                val childcares = childcares().first() ?: emptyList()
                locations.value =
                    childcares.map { childcare ->
                        LocationView(
                            id = childcare.id,
                            label = childcare.name,
                            selected =
                                mutableStateOf(
                                    childcareId == childcare.id ||
                                        privileges.any { it.id == childcare.id && it.hasPrivilege }
                                )
                        )
                    }.sortedBy { it.label }
                computeLocationLabel()
            }
        }
    }

    /**
     * A room is ticked when the all-rooms flag is set, when no teacher is given, when the teacher
     * has allClassrooms, or when its id is in classrooms. Example: flag false and classrooms [5]
     * ticks only room 5. A null room list yields no rooms.
     */
    private suspend fun loadRooms(staff: Teacher?) {
        this.rooms.value = (getRooms(childcareId).first() ?: emptyList())
            .map {
                val selected = if (selectAllRooms.value) {
                    true
                } else {
                    staff == null ||
                        staff.allClassrooms ||
                        (staff.classrooms?.contains(it.id) ?: false)
                }
                it.toViewRoom(selected)
            }
            .sortedBy { it.name }
        computeRoomLabel()
    }

    /**
     * Only multisite teachers and childcare administrators pick locations, so only these roles
     * request them. For an existing member the list is usually already filled.
     */
    override fun selectRole(role: StaffRole) {
        when (role) {
            StaffRole.TEACHER_MULTISITE,
            StaffRole.ADMINISTRATOR_CHILDCARE -> loadLocations()

            else -> Unit
        }
        // Maps both teacher roles to TEACHER and all four administrator roles to ADMIN.
        fun StaffRole.staffDataType() = when (this) {
            StaffRole.TEACHER, StaffRole.TEACHER_MULTISITE -> StaffDataType.TEACHER
            StaffRole.ADMINISTRATOR_CHILDCARE,
            StaffRole.ADMINISTRATOR_SUBSCRIPTION,
            StaffRole.ADMINISTRATOR_FINANCE,
            StaffRole.ADMINISTRATOR_EDUCATION -> StaffDataType.ADMIN
        }
        // Keeps the creation or edition kind of the form and replaces only its type and display
        // configuration. A null form stays null.
        staff.value = when (val s = staff.value) {
            is ViewStaffCreation -> ViewStaffCreation(
                role.staffDataType(),
                StaffDisplayConfiguration(role)
            )

            is ViewStaffEdition -> s.copy(
                type = role.staffDataType(),
                configuration = StaffDisplayConfiguration(role)
            )
            null -> null
        }
    }

    override fun checkPincode() {
        viewModelScope.launch {
            val p = pincode.value ?: return@launch
            p.clearErrors()
            // The member's own stored code counts as available without a server call.
            if (p.isValid { it == (staff.value as? ViewStaffEdition)?.pinCode }) {
                pincodeAvailable.value = true
            } else {
                // Only a four-character code is sent. The reply sets both the availability state
                // and the field's error flag, which are opposite to each other.
                if (p.isValid { it.length == 4 }) {
                    val available = assignPincodeIfAvailable(
                        childcareId,
                        staffId,
                        p.text.value.text
                    )
                    pincodeAvailable.value = available
                    p.isError.value = !available
                } else {
                    // Any other length, for example "12", is rejected locally and never sent.
                    pincodeAvailable.value = false
                    p.isError.value = true
                }
            }
        }
    }

    override fun sendPincodeByMail() {
        viewModelScope.launch {
            // Sends to the email currently in the field, which may differ from the saved one. A
            // failure shows the generic send-mail error.
            sendPincode(staffId, email.text.value.text).manageErrors {
                unknownErrorDefaultBehaviour(
                    context,
                    context.getString(R.string.adminchildcare_teacher_error_send_mail)
                )
            }
        }
    }

    override fun generatePincode() {
        viewModelScope.launch {
            // A null code means no pincode was produced. The field is then shown empty with its
            // error flag on, and availability is set to false.
            val code = generateAndAssignPincode(childcareId, staffId)
            pincode.value = TextFieldValueHolder(code)
            pincode.value?.isError?.value = code == null
            pincodeAvailable.value = code != null
        }
    }

    /**
     * Unticking one room clears the all-rooms flag, so the label lists names and toStaff sends
     * allClassrooms false. Ticking every room one by one does not set the flag again.
     */
    override fun selectRoom(selected: Boolean, room: UpdateViewRoom) {
        room.selected.value = selected
        if (!selected) {
            selectAllRooms.value = false
        }
        computeRoomLabel()
    }

    override fun selectLocation(
        selected: Boolean,
        room: ChildcareStaffEditViewModel.LocationView
    ) {
        room.selected.value = selected
        computeLocationLabel()
    }

    /**
     * Example: flag off with Red and Blue ticked gives "Blue, Red", following the name order from
     * loadRooms. With nothing ticked the label is empty.
     */
    private fun computeRoomLabel() {
        roomLabel.value = if (selectAllRooms.value) {
            context.getString(R.string.adminchildcare_staff_all_rooms)
        } else {
            rooms.value
                .filter { it.selected.value }
                .joinToString(", ") { it.name }
        }
    }

    private fun computeLocationLabel() {
        locationLabel.value = locations.value
            .filter { it.selected.value }
            .joinToString(", ") { it.label }
    }

    /**
     * Ticks or unticks every loaded room and sets the flag to match.
     */
    override fun selectAllRooms(selected: Boolean) {
        for (r in rooms.value) {
            r.selected.value = selected
        }
        selectAllRooms.value = selected
        computeRoomLabel()
    }

    /**
     * Runs inside launchLoading with the saving state. Every check runs before the decision, so
     * all field errors appear together. An email is optional unless the role's configuration makes
     * it mandatory, but if one is given it must be well-formed.
     */
    override fun saveStaff(nav: AdminChildcareNavController) {
        launchLoading(saving) {
            val s = staff.value ?: return@launchLoading
            var errors = false
            if (name.isBlank()) {
                name.setError(context.getString(R.string.adminchildcare_teacher_error_name_mandatory))
                errors = true
            }
            if (!email.text.value.text.isBlank() && email.isInvalidEmail()) {
                email.setError(context.getString(R.string.adminchildcare_teacher_error_email_format))
                errors = true
            }
            if (s.configuration.emailMandatory &&
                email.text.value.text.isBlank()
            ) {
                email.setError(context.getString(R.string.adminchildcare_admin_error_email_is_mandatory))
                errors = true
            }
            if (!phone.valid(context)) {
                errors = true
            }
            if (!errors) {
                val staff = s.toStaff()
                // The ids of the ticked locations are sent with both create and update, whatever
                // the role.
                val locations = locations.value
                    .filter { it.selected.value }
                    .map { it.id }
                when (s) {
                    is ViewStaffCreation -> {
                        val result = createStaff(childcareId, staff, locations)
                        if (manageStaffErrors(result) {
                                context.getString(R.string.adminchildcare_teacher_error_add_teacher)
                            }
                        ) {
                            // The cast relies on manageStaffErrors returning true only on success.
                            // The screen stays open and reloads the stored record under the new
                            // id.
                            staffId = (result as Success<IStaff>).result.id
                            reload = true
                            load()
                            if (!email.text.value.text.isBlank()) {
                                // The invitation dialog is offered only when an email was entered.
                                alertDialog.value = AlertDialog.EMAIL_INVITATION_AFTER_CREATION
                            }
                        }
                    }

                    is ViewStaffEdition -> {
                        val result = updateStaff(childcareId, staff, locations)
                        if (manageStaffErrors(result) {
                                context.getString(R.string.adminchildcare_teacher_error_update_teacher)
                            }
                        ) {
                            // A successful update leaves the screen. Failures keep it open with
                            // the errors already shown.
                            nav.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * New members get id -1. The pincode is always null here, so pincodes change only through the
     * assign and generate use cases.
     */
    private fun ViewStaff.toStaff(): IStaff {
        // With no role picked yet, the member is saved as the teacher the creation form starts as.
        val role = roles.items.firstOrNull { it.selected.value }?.element ?: StaffRole.TEACHER
        val id = (this as? ViewStaffEdition)?.id ?: -1L
        return when (role) {
            // Administrators carry no room data.
            StaffRole.ADMINISTRATOR_CHILDCARE,
            StaffRole.ADMINISTRATOR_SUBSCRIPTION,
            StaffRole.ADMINISTRATOR_FINANCE,
            StaffRole.ADMINISTRATOR_EDUCATION -> Admin(
                id = id,
                name = name.text.value.text,
                pictureUri = photo.value,
                employeeId = null,
                email = email.text.value.text.let {
                    // A blank field with no stored email, or an email equal to the stored one, is
                    // sent as null. Example: stored "a@x" with a blank field sends "", but the
                    // same stored value with "a@x" typed sends null.
                    if (it.isBlank() && (this as? ViewStaffEdition)?.email == null) {
                        null
                    } else if (it == (this as? ViewStaffEdition)?.email) {
                        null
                    } else {
                        it
                    }
                },
                phone = phone.phone(context),
                userId = (this as? ViewStaffEdition)?.userId,
                role = role,
                pincode = null
            )

            // Sends the ids of the ticked rooms together with the all-rooms flag.
            StaffRole.TEACHER -> Teacher(
                id = id,
                name = name.text.value.text,
                pictureUri = photo.value,
                employeeId = null,
                allClassrooms = selectAllRooms.value,
                classrooms = rooms.value.filter { it.selected.value }.map { it.id },
                email = email.text.value.text.let {
                    if (it.isBlank() && (this as? ViewStaffEdition)?.email == null) {
                        null
                    } else if (it == (this as? ViewStaffEdition)?.email) {
                        null
                    } else {
                        it
                    }
                },
                phone = phone.phone(context),
                userId = (this as? ViewStaffEdition)?.userId,
                role = role,
                pincode = null
            )

            // Multisite teachers always cover all classrooms, whatever rooms are ticked.
            StaffRole.TEACHER_MULTISITE -> Teacher(
                id = id,
                name = name.text.value.text,
                pictureUri = photo.value,
                employeeId = null,
                allClassrooms = true,
                classrooms = null,
                email = email.text.value.text.let {
                    if (it.isBlank() && (this as? ViewStaffEdition)?.email == null) {
                        null
                    } else if (it == (this as? ViewStaffEdition)?.email) {
                        null
                    } else {
                        it
                    }
                },
                phone = phone.phone(context),
                userId = (this as? ViewStaffEdition)?.userId,
                role = role,
                pincode = null
            )
        }
    }

    /**
     * Only an existing member can be deleted. On success the screen is closed.
     */
    override fun delete(nav: AdminChildcareNavController) {
        viewModelScope.launch {
            if (staff.value is ViewStaffEdition) {
                val result = deleteStaff(childcareId, staffId)
                if (manageStaffErrors(result) {
                        context.getString(R.string.adminchildcare_teacher_error_delete)
                    }
                ) {
                    nav.popBackStack()
                }
            }
        }
    }

    override fun selectPhoto(uri: Uri?) {
        photo.value = uri
    }

    /**
     * sendingInvitation is true only while the request runs. The caller's invitationSent is set
     * only on success, but the member is refetched in either case.
     */
    override fun sendInvitation(invitationSent: MutableState<Boolean>) {
        viewModelScope.launch {
            sendingInvitation.value = true
            val r = invite(staffId)
            if (manageStaffErrors(r) {
                    context.getString(R.string.adminchildcare_teacher_error_send_invitation)
                }
            ) {
                invitationSent.value = true
            }
            sendingInvitation.value = false
            reload = true
            load()
        }
    }

    /**
     * Callers treat true as success. A server code saying the staff member already exists becomes
     * an error on the email field, and any other failure shows the message built by unknownError.
     */
    private fun manageStaffErrors(r: Result<*>, unknownError: () -> String) =
        r.manageErrors(
            "API_STAFF_ALREADY_EXIST" to {
                email.setError(context.getString(R.string.adminchildcare_teacher_error_email_exists))
            }
        ) {
            unknownErrorDefaultBehaviour(context, unknownError())
        }

    /**
     * selected is observable state, so ticking a location changes only that flag and the list
     * itself is not rebuilt.
     */
    data class LocationView(
        val id: Long,
        val label: String,
        val selected: MutableState<Boolean>
    )

    /**
     * Says which confirmation dialog the screen shows; null in alertDialog means none.
     */
    enum class AlertDialog {
        GENERATE_PIN_CODE,
        EMAIL_PIN_CODE,
        EMAIL_INVITATION,
        EMAIL_INVITATION_AFTER_CREATION
    }
}
