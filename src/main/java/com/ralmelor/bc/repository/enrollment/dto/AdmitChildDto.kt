/*
 * Holds admission fields; family, child-in-family and billing ids may be null.
 */
package com.ralmelor.bc.repository.enrollment.dto

data class AdmitChildDto(
    val childIdInFamily: String?,
    val familyId: Long?,
    val startDate: String,
    val classroomId: Long,
    val billingProgramId: Long?,
    val sendInvitation: Int
)
