package com.ralmelor.bc.repository.enrollment.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply of a waitlist movement: the reordered children of the waitlist.
 */
data class EnrollmentChildrenWrapperDto(
    @SerializedName("body") val body: EnrollmentWaitlistChildDto,
)
