/*
 * Builds fixed sample data so the staff list screen can be previewed without the real view model
 * or its use case. The one sample is an anonymous subclass of the abstract preview view model, and
 * it only supplies the staff list. The entries vary which optional fields are filled, so each
 * display branch can be seen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.settings.PhoneNumber
import com.ralmelor.bc.ui.screens.childcare.admin.settings.StaffDataType
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Provides preview data for the [IChildcareAdminStaffListViewModel].
 * This class is used to display the UI with a populated staff list
 * without needing to run the application or mock the repository.
 */
internal class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminStaffListViewModel>() {
    /**
     * Returns one element, so previews show this single state. The names "Teacher 1" to "Teacher
     * 4" are already in the lowercase name order that the real view model produces.
     */
    override fun data(): List<IChildcareAdminStaffListViewModel> {
        // The base class fixes the childcare ID at 1, returns empty headers and has a loadStaff
        // that does nothing, so this list never changes.
        return listOf(object : PreviewChildcareAdminStaffListViewModel() {
            // MutableState is a subtype of State, which satisfies the interface. The entries mix
            // null and set email and phone, and only the fourth has a picture URI.
            override val staffList = mutableStateOf(
                listOf(
                    ChildcareAdminStaffListViewModel.ViewStaffList(
                        id = 1,
                        name = "Teacher 1",
                        email = "teacher1@verylongemaildomainforteachers.example",
                        phoneNumber = null,
                        pictureUri = null,
                        role = "Subscription Administrator",
                        type = StaffDataType.ADMIN,
                    ),
                    ChildcareAdminStaffListViewModel.ViewStaffList(
                        id = 2,
                        name = "Teacher 2",
                        email = "teacher2@verylongemaildomainforteachers.example",
                        phoneNumber = null,
                        pictureUri = null,
                        role = "Finance Administrator",
                        type = StaffDataType.ADMIN,
                    ),
                    ChildcareAdminStaffListViewModel.ViewStaffList(
                        id = 3,
                        name = "Teacher 3",
                        email = null,
                        phoneNumber = PhoneNumber("US", "(555) 010 0199"),
                        pictureUri = null,
                        role = "Childcare Administrator",
                        type = StaffDataType.ADMIN,
                    ),
                    ChildcareAdminStaffListViewModel.ViewStaffList(
                        id = 4,
                        name = "Teacher 4",
                        email = "teacher4@school.example",
                        phoneNumber = PhoneNumber("US", "(555) 010 0199"),
                        pictureUri = "http://localhost:8888/pictures/1234",
                        role = "Childcare Administrator",
                        type = StaffDataType.ADMIN,
                    ),
                )
            )
        })
    }
}
