package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply of GET rest/childcares/{id}/information. Only the figures asked for in the query are
 * filled; the others stay null.
 */
data class AdminChildcareChildcareInformationDto(
    @SerializedName("childcareId") val childcareId: Long,
    @SerializedName("nbPendingApprovals") val nbPendingApprovals: Int?,
    @SerializedName("signedInTeachers") val signedInTeachers: Int?,
    @SerializedName("signedInKids") val signedInKids: Int?,
    @SerializedName("signedInKidsPerRooms") val signedInKidsPerRooms: List<SignedInPerRoomDto>?,
    @SerializedName("signedInTeachersPerRooms") val signedInTeachersPerRooms: List<SignedInPerRoomDto>?,
    @SerializedName("monthIncome") val monthIncome: Double?,
    @SerializedName("paymentOverdue") val paymentOverdue: Double?,
    @SerializedName("overduedInvoices") val overduedInvoices: Int?,
    @SerializedName("invitationsToSend") val invitationsToSend: Int?,
) {
    /**
     * Number of kids or teachers signed in in one room.
     */
    data class SignedInPerRoomDto(
        @SerializedName("roomId") val roomId: Long,
        @SerializedName("signedIn") val signedIn: Int,
    )
}
