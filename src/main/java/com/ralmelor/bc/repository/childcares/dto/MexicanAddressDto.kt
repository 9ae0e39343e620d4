/*
 * Address with city, postal code and province; its type is always "mx".
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class MexicanAddressDto(
        @SerializedName("lineOne"    ) val lineOne    : String?,
        @SerializedName("lineTwo"    ) val lineTwo    : String?,
        @SerializedName("city"       ) val city       : String?,
        @SerializedName("postalCode" ) val postalCode : String?,
        @SerializedName("province"   ) val province   : String?

) : IAddressDto{
        override val type: String = "mx"
}
