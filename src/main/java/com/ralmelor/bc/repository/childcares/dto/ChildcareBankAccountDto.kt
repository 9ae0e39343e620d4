package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply of GET rest/childcares/{id}/banks.
 */
data class ChildcareBankAccountDto(
    @SerializedName("accountNumber") val accountNumber: String?,
)
