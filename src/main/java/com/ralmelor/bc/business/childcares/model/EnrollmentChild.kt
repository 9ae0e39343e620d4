/*
 * Immutable child record with a String id and a required familyId and status; birthday and
 * startDate may be null.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalDate

data class EnrollmentChild(
    val id: String,
    val familyId : Long,
    val name : String,
    val parents : List<String>,
    val birthday : LocalDate?,
    val startDate : LocalDate?,
    val status : EnrollmentStatus
)
