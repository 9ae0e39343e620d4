package com.ralmelor.bc.repository.ai.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST rest/ai/kid-chat; type is "chat" or "insights", date is device-local time.
 */
data class ChatCreationDto(
    @SerializedName("kidId") val kidId: Long,
    @SerializedName("question") val question: String,
    @SerializedName("date") val date: String,
    @SerializedName("language") val language: String?,
    @SerializedName("type") val type: String,
)
