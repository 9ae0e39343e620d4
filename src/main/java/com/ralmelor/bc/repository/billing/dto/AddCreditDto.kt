/*
 * Holds the fields for adding a credit to one invoice; only description is nullable.
 */
package com.ralmelor.bc.repository.billing.dto

data class AddCreditDto(
    val invoiceId: Long,
    val amount: Float,
    val description: String?,
    val name: String,
    val note: String,
)
