/*
 * US address with the UK fields plus a state, every field nullable and named the same in JSON.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class USAddressDto(
    @SerializedName("lineOne")
    val lineOne: String?,
    @SerializedName("lineTwo")
    val lineTwo: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("state")
    val state: String?
) : IAddressDto {
    /**
     * Fixed tag us; as a body property it is left out of equals and toString.
     */
    override val type = "us"
}
