package com.ralmelor.bc.repository.enrollment.dto

/**
 * EnrollmentFamilyParent data
 */
data class EnrollmentFamilyParentDto(

    val id: String,

    val name: String?,

    val email: String?,

    val phone: String?

)
