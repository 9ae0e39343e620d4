package com.ralmelor.bc.repository.enrollment.dto

import com.google.gson.annotations.SerializedName

/**
 * EnrollmentFamily child address
 */
data class EnrollmentFamilyAddressDto(
    @SerializedName("lineOne") val lineOne: String?,
    @SerializedName("lineTwo") val lineTwo: String?,
    @SerializedName("lineThree") val lineThree: String?,
)
