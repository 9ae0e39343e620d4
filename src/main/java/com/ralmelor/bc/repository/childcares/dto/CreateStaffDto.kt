/*
 * Gson-mapped staff fields; only phone is renamed, to phoneI18n, and every other key keeps its
 * property name.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class CreateStaffDto(
    val childcareId: Long,
    val role: String,
    val name: String,
    @SerializedName("phoneI18n")
    val phone: IPhoneDto?,
    val email: String?,
    val allClassrooms: Boolean,
    val classrooms: List<CreateTeacherClassRoomDto>
) {
    /**
     * Each classroom entry serializes as an object holding only id.
     */
    data class CreateTeacherClassRoomDto(
        val id: Long
    )
}
