/*
 * Admission source identified only by a form id.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

data class FormAdmissionSource(val formId: Long) : AdmissionSource
