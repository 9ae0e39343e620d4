/*
 * Carries three non-null address line strings at the repository layer, compared by value.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ChildcareAddressDto(
    val lineOne: String,
    val lineTwo: String,
    val lineThree: String
)
