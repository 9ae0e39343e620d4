/*
 * Wraps a single ChargeDetailDto under a charge field.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ChargeDto(
    val charge: ChargeDetailDto
)
