package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues

/**
 * Interface defining the ViewModel for the childcare admin staff list screen.
 * It provides access to the list of staff members and actions related to it.
 */
interface IChildcareAdminStaffListViewModel : IBCHttpValues {
    /**
     * Holds the state of the staff list. Each element represents a staff member
     * to be displayed in the UI.
     */
    val staffList: State<List<ChildcareAdminStaffListViewModel.ViewStaffList>>

    /**
     * Unique identifier for the current childcare.
     */
    val childcareId: Long

    /**
     * Loads or reloads the list of staff members.
     */
    fun loadStaff()
}
