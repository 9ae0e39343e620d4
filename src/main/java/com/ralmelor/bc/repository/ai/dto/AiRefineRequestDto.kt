package com.ralmelor.bc.repository.ai.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST rest/ai/refine; type is "refine".
 */
data class AiRefineRequestDto(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("model") val model: String,
    @SerializedName("text") val text: String,
    @SerializedName("type") val type: String,
    @SerializedName("language") val language: String?,
)
