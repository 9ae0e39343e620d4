/*
 * Sealed common type of enrollment forms, each carrying a Long id and name.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface EnrollmentForm {
    val id: Long
    val name: String
}
