/*
 * Pairs a required role string with an optional list of childcare privilege entries.
 */
package com.ralmelor.bc.repository.childcares.dto

data class StaffPrivilegesDto(
    val role: String,
    val childcares: List<StaffChildcarePrivilegeDto>?
)
