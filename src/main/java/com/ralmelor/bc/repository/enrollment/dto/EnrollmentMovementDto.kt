package com.ralmelor.bc.repository.enrollment.dto

/**
 * EnrollmentMovement data
 */
data class EnrollmentMovementDto(

    val newIndex: Int,

    val previousIndex: Int

)
