/*
 * Pairs a childcare id with an optional name for a privilege entry.
 */
package com.ralmelor.bc.repository.childcares.dto

data class StaffChildcarePrivilegeDto(
    val id: Long,
    val name: String?
)
