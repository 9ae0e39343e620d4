/*
 * Contract kind of EnrollmentForm, holding only the shared id and name.
 */
package com.ralmelor.bc.business.childcares.model

data class EnrollmentFormContract(
    override val id: Long,
    override val name: String,
) : EnrollmentForm
