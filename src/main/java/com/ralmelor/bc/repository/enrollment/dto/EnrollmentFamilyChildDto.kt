package com.ralmelor.bc.repository.enrollment.dto

import com.google.gson.annotations.SerializedName

/**
 * A child of an enrollment family as the server returns it.
 */
data class EnrollmentFamilyChildDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("bloodType") val bloodType: String?,
    @SerializedName("mealType") val mealType: String?,
    @SerializedName("address") val address: EnrollmentFamilyAddressDto?,
    @SerializedName("allergies") val allergies: String?,
    @SerializedName("fullLegalName") val fullLegalName: String?,
    @SerializedName("notes") val notes: String?,
)
