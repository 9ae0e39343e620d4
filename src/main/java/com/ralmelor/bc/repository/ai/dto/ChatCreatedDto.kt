package com.ralmelor.bc.repository.ai.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply of POST rest/ai/kid-chat: the new chat and the track id to poll for the answer.
 */
data class ChatCreatedDto(
    @SerializedName("metadata") val metadata: ChatMetadataDto,
    @SerializedName("trackId") val trackId: Long,
)
