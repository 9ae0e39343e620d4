/*
 * One parent's record, with required id and name and optional email and phone.
 */
package com.ralmelor.bc.business.childcares.model

data class EnrollmentParent(
    val id: String,
    val name: String,
    val email: String?,
    val phone: String?,
)
