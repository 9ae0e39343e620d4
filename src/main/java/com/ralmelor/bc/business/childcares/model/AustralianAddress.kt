/*
 * Implements IAddress with a fixed AU country code.
 */
package com.ralmelor.bc.business.childcares.model

data class AustralianAddress(val lineOne: String, val lineTwo: String, val city: String, val postalCode: String, val state: String) :
  IAddress {
    override val countryCode = "AU"
    /**
     * The third line joins city, state and postcode with single spaces, e.g. Sydney NSW 2000.
     */
    override val lines = listOf(lineOne, lineTwo, "$city $state $postalCode")
}
