package com.ralmelor.bc.repository.enrollment.dto

import com.google.gson.annotations.SerializedName

/**
 * A child in the enrollment lists and waitlists; parents holds the parents' names. Dates are
 * "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
data class EnrollmentChildDto(
    @SerializedName("id") val id: String,
    @SerializedName("familyId") val familyId: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("parents") val parents: List<String?>?,
    @SerializedName("status") val status: String,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("startDate") val startDate: String?,
)
