/*
 * Declares the fields every charge DTO shares; being sealed keeps the serializer's when-branches
 * exhaustive.
 */
package com.ralmelor.bc.repository.billing.dto

sealed interface ChargeDetailDto {
    val name: String?
    val description: String?
    val amount: Float?
    val uuid: String
    val type: String?
}
