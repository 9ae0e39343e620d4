/*
 * Colombian postal address that reports country code CO and four display lines through IAddress.
 */
package com.ralmelor.bc.business.childcares.model

data class ColumbianAddress(
    val lineOne: String,
    val lineTwo: String,
    val city: String,
    val postalCode: String,
    val administrativeArea: String
): IAddress {
    override val countryCode = "CO"
    /**
     * City and postal code share one line, for example "Medellín 050001".
     */
    override val lines = listOf(
        lineOne,
        lineTwo,
        "$city $postalCode",
        administrativeArea,
    )
}
