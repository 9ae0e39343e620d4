/*
 * Canadian address with a province in place of a state.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class CanadianAddressDto(
    @SerializedName("lineOne")
    val lineOne: String?,
    @SerializedName("lineTwo")
    val lineTwo: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("province")
    val province: String?,
) : IAddressDto {
    /**
     * Gson writes this ca code, and the deserializer uses it to pick this class.
     */
    override val type: String = "ca"
}
