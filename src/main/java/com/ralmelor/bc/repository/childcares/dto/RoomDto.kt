package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * Room model
 */

data class RoomDto(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("ratio")
        val ratio: Int,
        @SerializedName("mail")
        val email: String?
)
