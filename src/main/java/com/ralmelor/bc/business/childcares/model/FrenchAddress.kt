/*
 * Builds a French address whose third printed line puts the postal code before the city.
 */
package com.ralmelor.bc.business.childcares.model

data class FrenchAddress(
        val lineOne: String,
        val lineTwo: String,
        val city: String,
        val postalCode: String
): IAddress {

    override val countryCode = "FR"

    /**
     * Postal code "75001" and city "Paris" give the line "75001 Paris".
     */
    override val lines = listOf(lineOne, lineTwo, "$postalCode $city")
}
