/*
 * A billing program's id together with the ids of its kids.
 */
package com.ralmelor.bc.repository.childcares.dto

data class BillingProgramDto(
    val id: Long,
    val kidIds: List<Long>
)
