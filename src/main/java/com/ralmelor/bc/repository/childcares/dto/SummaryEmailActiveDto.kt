/*
 * Active summary-email variant holding schedule and recipient, and it passes "active" to its base.
 */
package com.ralmelor.bc.repository.childcares.dto

data class SummaryEmailActiveDto(
    val `when`: SummaryEmailWhenDto,
    val to: String
) : SummaryEmailDto(
    "active"
)
