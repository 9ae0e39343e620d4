/*
 * Holds an address as three free lines, with the country passed through unchanged and possibly
 * null.
 */
package com.ralmelor.bc.business.childcares.model

data class GenericAddress(
        val lineOne: String,
        val lineTwo: String,
        val lineThree: String,
        val country: String?
): IAddress {

    override val countryCode = country

    override val lines = listOf(lineOne, lineTwo, lineThree)
}
