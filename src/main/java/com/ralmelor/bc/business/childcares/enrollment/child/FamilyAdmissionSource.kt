/*
 * Admission source pointing at an existing child within a family.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

data class FamilyAdmissionSource(val familyId: Long, val childId: String) : AdmissionSource
