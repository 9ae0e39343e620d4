/*
 * Header carrying the overall item count as the JSON number "total".
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class ApiListHeader(
    @SerializedName("total") val total: Long
)
