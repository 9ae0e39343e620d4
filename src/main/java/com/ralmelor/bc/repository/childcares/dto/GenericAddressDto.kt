/*
 * Holds a free-form address of three lines plus country; its type is always "generic".
 */
package com.ralmelor.bc.repository.childcares.dto

data class GenericAddressDto(
    val lineOne : String?,
    val lineTwo : String?,
    val lineThree : String?,
    val country : String?

) : IAddressDto {
    override val type: String = "generic"
    }
