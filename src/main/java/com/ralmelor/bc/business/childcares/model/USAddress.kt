/*
 * US address exposed through IAddress, with the fixed country code US and three lines.
 */
package com.ralmelor.bc.business.childcares.model

data class USAddress(
    val lineOne: String,
    val lineTwo: String,
    val city: String,
    val postalCode: String,
    val state: String
) : IAddress {
    override val countryCode: String = "US"

    /**
     * City, state and postal code are joined with single spaces into the third line, so Austin, TX
     * and 78701 give "Austin TX 78701".
     */
    override val lines: List<String> = listOf(lineOne, lineTwo, "$city $state $postalCode")
}
