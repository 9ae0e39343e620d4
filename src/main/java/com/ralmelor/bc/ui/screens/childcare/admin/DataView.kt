/*
 * Maps the business Admin, Teacher and Room models into the view types used by the admin screens.
 * Identity and contact fields are copied unchanged, and only a role label, a room id list or a
 * selection state is adapted.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.Teacher

fun Admin.toViewAdmin(context: Context) = ViewAdminExisting(
    id = id,
    name = name,
    email = email,
    phone = phone,
    pictureUri = pictureUri,
    role = when (role) {
        "ADMINISTRATOR_FINANCE" -> context.getString(R.string.adminchildcare_admin_role_finance)
        "ADMINISTRATOR_EDUCATION" -> context.getString(R.string.adminchildcare_admin_role_education)
        "ADMINISTRATOR_CHILDCARE" -> context.getString(R.string.adminchildcare_admin_role_childcare)
        "ADMINISTRATOR_SUBSCRIPTION" -> context.getString(R.string.adminchildcare_admin_role_subscription)
        else -> null
    },
)

fun Teacher.toViewTeacher(classes: List<Room>) = ViewTeacherEdition(
    id = id,
    name = name,
    email = email,
    phone = phone,
    pictureUri = pictureUri,
    roomsId = (if (allClassrooms == true) classes.map { it.id } else classrooms) ?: emptyList(),
    pinCode = pincode
)

fun Room.toViewRoom(selected: Boolean = false) = UpdateViewRoom(
    id = id,
    name = name,
    ratio = ratio,
    email = email,
    password = password,
    selected = mutableStateOf(selected)
)
