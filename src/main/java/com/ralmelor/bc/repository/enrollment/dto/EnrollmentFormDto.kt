package com.ralmelor.bc.repository.enrollment.dto

/**
 * EnrollmentForm data
 */
data class EnrollmentFormDto(

    val id: Long,

    val type: Int,

    val name: String

)
