/*
 * ViewTeacher variant holding an existing teacher's values; email, phone, picture and pincode may
 * be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

data class ViewTeacherEdition(
    val id: Long,
    val name: String,
    val email: String?,
    val phoneNumber: String?,
    val pictureUri: String?,
    val rooms: List<Long>,
    val pincode: String?
) : ViewTeacher
