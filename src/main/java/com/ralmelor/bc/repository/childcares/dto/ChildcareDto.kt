package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * A childcare of the admin. idOfCommonLoginForRooms is the user id of the login the rooms share;
 * currency is an ISO 4217 code.
 */
data class ChildcareDto(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String?,
    @SerializedName("idOfCommonLoginForRooms") val idOfCommonLoginForRooms: Long?,
    @SerializedName("currency") val currency: String?,
)
