/*
 * Sealed marker type that HomeDtoDeserializer returns for any JSON type value.
 */
package com.ralmelor.bc.repository.childcares.dto

sealed interface IHomeDto {
}
