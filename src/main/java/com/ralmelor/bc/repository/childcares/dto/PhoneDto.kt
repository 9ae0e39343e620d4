/*
 * Phone number paired with a country; the fixed type field always holds "country".
 */
package com.ralmelor.bc.repository.childcares.dto

data class PhoneDto(
        val country: String,
        val phone: String
) : IPhoneDto {
    val type: String = "country"
}
