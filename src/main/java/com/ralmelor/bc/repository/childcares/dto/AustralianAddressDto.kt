/*
 * Australian address that has a state field, tagged with the fixed code au.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class AustralianAddressDto(
    @SerializedName("lineOne")
    val lineOne: String?,
    @SerializedName("lineTwo")
    val lineTwo: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("state")
    val state: String?,
) : IAddressDto {
    /**
     * Gson writes this field, and the deserializer maps this value back to the class.
     */
    override val type: String = "au"
}
