/*
 * Adapts a Mexican address to IAddress with the fixed country code MX.
 */
package com.ralmelor.bc.business.childcares.model

data class MexicanAddress(
    val lineOne: String,
    val lineTwo: String,
    val city: String,
    val postalCode: String,
    val province: String
) : IAddress{

    override val countryCode = "MX"

    /**
     * Built once at construction, so postal code 01000, city X and province Y give the third line
     * "01000 X Y".
     */
    override val lines: List<String> = listOf(
        lineOne,
        lineTwo,
        "$postalCode $city $province"
    )
}
