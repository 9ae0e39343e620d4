package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * Room model for update
 */

data class RoomUpdateDto(
        @SerializedName("name")
        val name: String,
        @SerializedName("ratio")
        val ratio: Int,
        @SerializedName("mail")
        val email: String?,
        @SerializedName("pwd")
        val password: String?
)
