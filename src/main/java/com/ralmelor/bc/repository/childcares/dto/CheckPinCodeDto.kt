/*
 * Result of a PIN code check: the code and whether it is free.
 */
package com.ralmelor.bc.repository.childcares.dto

data class CheckPinCodeDto(
    val free: Boolean,
    val code: String,
)
