/*
 * UK address exposed through IAddress, with the fixed country code GB.
 */
package com.ralmelor.bc.business.childcares.model

data class UKAddress(
    val lineOne: String,
    val lineTwo: String,
    val city: String,
    val postalCode: String
) : IAddress {
    override val countryCode: String = "GB"

    /**
     * Built once at construction: four lines, one field each, in this order.
     */
    override val lines: List<String> = listOf(lineOne, lineTwo, city, postalCode)
}
