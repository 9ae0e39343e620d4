package com.ralmelor.bc.repository.enrollment.dto

/**
 * EnrollmentFamilyParent creation data
 */
data class EnrollmentFamilyParentCreationDto(

    val name: String?,

    val email: String?,

    val phone: String?

)
