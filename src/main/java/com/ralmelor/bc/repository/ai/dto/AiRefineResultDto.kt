package com.ralmelor.bc.repository.ai.dto

import com.google.gson.annotations.SerializedName

/**
 * result is a JSON text holding the alternatives, parsed as AiRefine.
 */
data class AiRefineResultDto(
    @SerializedName("result") val result: String?,
)
