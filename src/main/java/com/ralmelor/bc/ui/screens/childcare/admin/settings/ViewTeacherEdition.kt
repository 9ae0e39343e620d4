/*
 * Data-class ViewTeacher holding an id, name, role and rooms list; email, phone, picture and
 * pincode may be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

data class ViewTeacherEdition(
    val id: Long,
    val name: String,
    val email: String?,
    val phoneNumber: PhoneNumber?,
    val pictureUri: String?,
    val rooms: List<Long>,
    val pincode: String?,
    val role: String,
) : ViewTeacher
