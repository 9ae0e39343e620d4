package com.ralmelor.bc.repository.enrollment.dto

/**
 * Wrapper around an EnrollmentWaitlist DTO
 */
data class EnrollmentWaitlistCreatedDto(
    val body: EnrollmentWaitlistDto
)
