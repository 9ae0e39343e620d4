/*
 * Wraps a single phone string as one implementation of the sealed IPhoneDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class GenericPhoneDto(val phone:String) : IPhoneDto {
}
