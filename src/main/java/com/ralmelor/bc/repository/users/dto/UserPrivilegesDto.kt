/*
 * Maps one user's privileges within a childcare record from the compact JSON keys id, ccid, priv,
 * feat and role.
 */
package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

data class UserPrivilegesDto(
    @SerializedName("id") val userId: Long,
    @SerializedName("ccid") val childcareId: Long,
    @SerializedName("priv") val privileges: List<String>,
    @SerializedName("feat") val features: String?,
    @SerializedName("role") val role: String?
)
