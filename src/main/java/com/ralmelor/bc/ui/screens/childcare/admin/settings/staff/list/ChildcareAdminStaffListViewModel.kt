package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.staff.GetLstStaffUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.settings.PhoneNumber
import com.ralmelor.bc.ui.screens.childcare.admin.settings.StaffDataType
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * ViewModel for managing a list of staff members (admins and teachers)
 * for a specific childcare in the administration settings.
 *
 * This ViewModel is responsible for:
 * - Retrieving the childcare ID from navigation arguments.
 * - Fetching the list of staff members using a use case.
 * - Transforming domain model data into view-specific data (`ViewStaffList`).
 * - Providing HTTP headers.
 *
 * @see IChildcareAdminStaffListViewModel
 */
@HiltViewModel
class ChildcareAdminStaffListViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    private val bcHttpValues: BCHttpValues,
    private val getLstStaff: GetLstStaffUseCase,
    nav: ScreenChildcareAdminsNav
) : ViewModel(), IChildcareAdminStaffListViewModel, IBCHttpValues by bcHttpValues {
    /**
     * A getter, so MyContextWrapper.wrap runs anew on every access; each role label in a reload
     * wraps the application context again.
     */
    private val context: Context get() = MyContextWrapper.wrap(this.applicationContext)

    /**
     * Read once at construction from the saved state, so the ID stays fixed for this ViewModel's
     * lifetime.
     */
    override val childcareId: Long = nav.extractChildcareId(savedStateHandle)

    /**
     * Starts empty, so the screen shows no rows until the first load completes. Exposed to the
     * screen only as read-only State through the interface.
     */
    override val staffList: MutableState<List<ViewStaffList>> = mutableStateOf(emptyList())

    /**
     * Loads the staff members for the current childcare.
     * This function launches a coroutine in the viewModelScope.
     */
    override fun loadStaff() {
        // Each call starts a separate load in viewModelScope, which is cancelled when the
        // ViewModel is cleared. If two loads overlap, the one that finishes last sets the list.
        viewModelScope.launch {
            reloadStaff()
        }
    }

    /**
     * Fetches the list of staff from the [getLstStaff] use case and updates the [staffList] state.
     * Transforms the domain model [IStaff] to the view model [ViewStaffList].
     * Sorts the list by staff name.
     */
    private suspend fun reloadStaff() {
        // The list is replaced whole, only after the use case returns; if it throws, staffList
        // keeps its previous value. The sort ignores case and is stable, so "bob", "Alice",
        // "alice" become "Alice", "alice", "bob", and equal names keep the use case's order.
        staffList.value = getLstStaff(childcareId = childcareId).map {
            ViewStaffList(
                it.id,
                it.name,
                it.email,
                it.phone?.let { phone ->
                    PhoneNumber(
                        phone.country,
                        phone.phone
                    )
                },
                it.pictureUri?.toString(),
                role = when (it.role) {
                    // This when is an expression over the enum, so a new StaffRole will not
                    // compile until it gets a label here. Labels are resolved at load time and
                    // only change on the next reload.
                    StaffRole.ADMINISTRATOR_CHILDCARE -> context.getString(R.string.adminchildcare_admin_role_childcare)
                    StaffRole.ADMINISTRATOR_SUBSCRIPTION -> context.getString(R.string.adminchildcare_admin_role_subscription)
                    StaffRole.ADMINISTRATOR_FINANCE -> context.getString(R.string.adminchildcare_admin_role_finance)
                    StaffRole.ADMINISTRATOR_EDUCATION -> context.getString(R.string.adminchildcare_admin_role_education)
                    StaffRole.TEACHER_MULTISITE -> context.getString(R.string.adminchildcare_admin_role_teacher_multisite)
                    StaffRole.TEACHER -> context.getString(R.string.adminchildcare_admin_role_teacher)
                },
                type = when (it) {
                    is Admin -> StaffDataType.ADMIN
                    is Teacher -> StaffDataType.TEACHER
                }
            )
        }.sortedBy { it.name.lowercase() }
    }

    /**
     * Data class representing the view state for a single staff member in the list.
     *
     * @property id The unique identifier of the staff member.
     * @property name The name of the staff member.
     * @property email The email address of the staff member, can be null.
     * @property phoneNumber The phone number of the staff member, can be null.
     * @property pictureUri The URI string for the staff member's picture, can be null.
     * @property role The localized role label of the staff member.
     * @property type The type of staff member (ADMIN or TEACHER).
     */
    data class ViewStaffList(
        val id: Long,
        val name: String,
        val email: String?,
        val phoneNumber: PhoneNumber?,
        val pictureUri: String?,
        val role: String,
        val type: StaffDataType,
    )
}
