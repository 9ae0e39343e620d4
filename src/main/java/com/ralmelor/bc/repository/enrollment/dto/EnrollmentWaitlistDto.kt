package com.ralmelor.bc.repository.enrollment.dto

/**
 * EnrollmentWaitlist data
 */
data class EnrollmentWaitlistDto(

    val id: Long,

    val name: String?,

    val description: String?,

    val position: Int?,

    val childCount: Int?

)
