/*
 * Gson-mapped name and value pair where either side may be null.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class CustomFieldDto(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?,
)
