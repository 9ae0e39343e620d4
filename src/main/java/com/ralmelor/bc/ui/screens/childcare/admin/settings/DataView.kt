/*
 * Converts business models into the view objects of the admin settings screens. Staff members get
 * a coarse admin or teacher type plus display flags derived from their role. Rooms become
 * UpdateViewRoom objects whose selection flag is wrapped in Compose state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.StaffRole

fun IStaff.toViewStaff(): ViewStaff =
    ViewStaffEdition(
        id = id,
        userId = userId,
        type = when (role) {
            StaffRole.ADMINISTRATOR_CHILDCARE,
            StaffRole.ADMINISTRATOR_SUBSCRIPTION,
            StaffRole.ADMINISTRATOR_FINANCE,
            StaffRole.ADMINISTRATOR_EDUCATION ->
                StaffDataType.ADMIN
            StaffRole.TEACHER,
            StaffRole.TEACHER_MULTISITE ->
                StaffDataType.TEACHER
        },
        name = name,
        email = email,
        pinCode = pincode,
        configuration = StaffDisplayConfiguration(role)
    )

fun Room.toViewRoom(selected: Boolean = false): UpdateViewRoom {
    // Each room gets a new MutableState, so toggling one room's selection does not affect another
    // room's selection.
    return UpdateViewRoom(
        id = id,
        name = name,
        ratio = ratio,
        email = email,
        password = password,
        selected = mutableStateOf(selected)
    )
}
