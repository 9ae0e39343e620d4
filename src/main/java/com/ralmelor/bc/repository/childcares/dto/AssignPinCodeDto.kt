package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST rest/staff/{childcareId}/{userId}/pin.
 */
data class AssignPinCodeDto(
    @SerializedName("pincode") val pincode: String,
)
