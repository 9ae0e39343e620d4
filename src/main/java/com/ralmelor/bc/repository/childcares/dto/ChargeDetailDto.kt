/*
 * One charge line, with a name, an optional description and note, a uuid, and amount and quantity
 * as Float.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ChargeDetailDto(
    val name: String,
    val description: String?,
    val note: String?,
    val uuid: String,
    val amount: Float,
    val quantity: Float
)
