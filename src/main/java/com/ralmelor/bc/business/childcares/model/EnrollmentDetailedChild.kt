/*
 * Holds one child's enrollment record: id and name are required, while every other field,
 * including the threetenbp LocalDate dates, is nullable.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalDate

data class EnrollmentDetailedChild(
    val id: String,
    val name: String,
    val dateOfBirth: LocalDate?,
    val startDate: LocalDate?,
    val status: EnrollmentStatus?,
    val gender: Gender?,
    val bloodType: BloodType?,
    val mealType: MealType?,
    val address1: String?,
    val address2: String?,
    val address3: String?,
    val allergies: String?,
    val fullLegalName: String?,
    val notes: String?,
)
