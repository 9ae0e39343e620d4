/*
 * Custom kind of EnrollmentForm, holding only the shared id and name.
 */
package com.ralmelor.bc.business.childcares.model

data class EnrollmentFormCustom(
    override val id: Long,
    override val name: String,
) : EnrollmentForm
