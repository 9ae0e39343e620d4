/*
 * Same fields as ColumbianAddressDto minus the administrative area, reporting the type "fr".
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class FrenchAddressDto(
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
     * Declared in the class body, so data-class equals, copy and toString leave it out.
     */
    override val type: String = "fr"
}
