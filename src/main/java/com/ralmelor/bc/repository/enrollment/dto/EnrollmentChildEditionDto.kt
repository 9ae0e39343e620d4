package com.ralmelor.bc.repository.enrollment.dto

import com.google.gson.annotations.SerializedName

/**
 * A child of an enrollment family as sent to the server; id is null for a new child.
 */
data class EnrollmentChildEditionDto(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("bloodType") val bloodType: String?,
    @SerializedName("fullLegalName") val fullLegalName: String?,
    @SerializedName("address") val address: EnrollmentFamilyAddressDto?,
    @SerializedName("allergies") val allergies: String?,
    @SerializedName("mealType") val mealType: String?,
    @SerializedName("notes") val notes: String?,
)
