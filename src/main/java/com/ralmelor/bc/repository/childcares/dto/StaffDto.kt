/*
 * Describes one staff member, and classrooms are referenced only by id through the nested type.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class StaffDto(
    val id: Long,
    val userId: Long?,
    val name: String,
    val employeeId: String?,
    val email: String?,
    @SerializedName(value = "phoneI18n")
    val phone: IPhoneDto?,
    val photoId: Long?,
    val allClassrooms: Boolean,
    val classrooms: List<ClassRoomDto>?,
    val pinCode: String?,
    val role: String?
) {
    data class ClassRoomDto(
        val id: Long
    )
}
