/*
 * Sealed marker for phone values, implemented by GenericPhoneDto.
 */
package com.ralmelor.bc.repository.childcares.dto

sealed interface IPhoneDto {
}
