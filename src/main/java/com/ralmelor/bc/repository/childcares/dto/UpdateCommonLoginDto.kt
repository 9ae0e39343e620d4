/*
 * Common login update whose email and password go under the JSON names cmn-em and cmn-pwd.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class UpdateCommonLoginDto(
    @SerializedName("cmn-em")
    val email: String?,
    @SerializedName("cmn-pwd")
    val password: String?
)
