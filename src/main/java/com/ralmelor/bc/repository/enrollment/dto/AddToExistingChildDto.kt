/*
 * Pairs a document name with a kid id in one value.
 */
package com.ralmelor.bc.repository.enrollment.dto

data class AddToExistingChildDto(
    val documentName: String,
    val kidId: Long
)
