package com.ralmelor.bc.repository.childcares.dto

data class PhoneDto(
        val country: String,
        override val phone: String
) : IPhoneDto {
    /**
     * Must equal the "type" value PhoneDtoDeserializer checks to pick PhoneDto.
     */
    override val type: String = "country"
}
