/*
 * Gson-mapped address whose extra field, administrativeArea, is read and written under the JSON
 * key "adArea".
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class ColumbianAddressDto(
    @SerializedName("lineOne")
    val lineOne: String?,
    @SerializedName("lineTwo")
    val lineTwo: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("postalCode")
    val postalCode: String?,
    @SerializedName("adArea")
    val administrativeArea: String?
) : IAddressDto {
    /**
     * Declared in the class body, so data-class equals, copy and toString ignore it.
     */
    override val type: String = "co"
}
