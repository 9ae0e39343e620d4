/*
 * A named waitlist with its description and a count of children.
 */
package com.ralmelor.bc.business.childcares.model

data class EnrollmentWaitlist(
    val id: Long,
    val name: String,
    val description: String,
    val childCount: Int,
)
