/*
 * UK address with nullable lines, city and postal code, each kept under the same JSON name.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class UKAddressDto(
    @SerializedName("lineOne")
    val lineOne: String?,
    @SerializedName("lineTwo")
    val lineTwo: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postalCode")
    val postalCode: String?
) : IAddressDto {
    /**
     * Fixed tag uk; declared in the body, so equals and copy ignore it.
     */
    override val type = "uk"
}
