/*
 * Holds an active billing program's id and its kids' ids, which may be null.
 */
package com.ralmelor.bc.repository.billing.dto

data class ActiveBillingProgramDto(
    val id: Long,
    val kidIds: List<Long>?
)
