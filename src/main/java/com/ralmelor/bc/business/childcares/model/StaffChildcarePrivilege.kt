/*
 * Pairs a named privilege with whether a staff member holds it.
 */
package com.ralmelor.bc.business.childcares.model

data class StaffChildcarePrivilege(
    val id: Long,
    val name: String,
    val hasPrivilege: Boolean,
)
