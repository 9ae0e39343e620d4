/*
 * Wraps a single common charge under a field named charge.
 */
package com.ralmelor.bc.repository.billing.dto

data class ChargeDto(val charge: ChargeCommonDetailDto)
