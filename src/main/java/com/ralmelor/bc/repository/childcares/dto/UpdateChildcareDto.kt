package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of PATCH rest/childcares/{id}/settings when only the name changes.
 */
data class UpdateChildcareDto(
    @SerializedName("name") val name: String?,
)
