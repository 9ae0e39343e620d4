package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * A child of a childcare. status is ACTIVE, GRADUATED, NOT_STARTED, INACTIVE or REMOVED; birthdate
 * is "yyyy-MM-dd".
 */
data class ChildDto(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("birthdate") val birthdate: String?,
    @SerializedName("photoId") val photoId: Long?,
    @SerializedName("parentageList") val parentageList: List<ParentageDto>?,
    @SerializedName("status") val status: String?,
    @SerializedName("rooms") val rooms: List<RoomIdDto>?,
    @SerializedName("address") val address: IAddressDto?,
) {
    /**
     * One parent of the child, as listed with the child.
     */
    data class ParentageDto(
        @SerializedName("id") val id: Long,
        @SerializedName("userId") val userId: Long?,
        @SerializedName("name") val name: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("financiallyResponsible") val financiallyResponsible: Boolean?,
    )

    /**
     * Holds only the room id.
     */
    data class RoomIdDto(
        @SerializedName("id") val id: Long,
    )
}
