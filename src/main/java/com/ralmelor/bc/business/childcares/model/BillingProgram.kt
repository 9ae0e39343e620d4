/*
 * Immutable record tying one billing program's schedule, lifecycle state, enrolled kid ids and
 * charges together.
 */
package com.ralmelor.bc.business.childcares.model

data class BillingProgram(
    val id: Long,
    val name: String,
    val amount: Float?,
    val schedule: BillingProgramSchedule,
    val state: BillingProgramState,
    val kids: List<Long>,
    val charges: List<Charge>
)
