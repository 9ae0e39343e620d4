/*
 * Canadian address implementing IAddress, with the country code fixed to CA.
 */
package com.ralmelor.bc.business.childcares.model

data class CanadianAddress(
    val lineOne: String,
    val lineTwo: String,
    val city: String,
    val postalCode: String,
    val province: String
) : IAddress {
    override val countryCode: String = "CA"
    /**
     * Built once at construction, so it always holds three entries and keeps lineTwo even when
     * blank.
     */
    override val lines: List<String> = listOf(lineOne, lineTwo, "$city $province $postalCode")
}
