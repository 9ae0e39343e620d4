/*
 * Body of a one-time charge. Type and status are set in the class body, so equals, copy and
 * toString ignore them.
 */
package com.ralmelor.bc.repository.childcares.dto

data class OneTimeChargeDto(
    val name: String,
    val childcareId: Long,
    val kidIds: List<Long>,
    val schedule: OneTimeChargeScheduleDto,
    val charges: List<ChargeDetailDto>
) {
    val type: String = "ONE_TIME_CHARGE"
    val status: String = "ACTIVE"
}
