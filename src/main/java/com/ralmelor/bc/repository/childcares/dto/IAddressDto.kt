/*
 * Sealed address root; each implementation reports a fixed type string.
 */
package com.ralmelor.bc.repository.childcares.dto

sealed interface IAddressDto {
    val type:String?
}
