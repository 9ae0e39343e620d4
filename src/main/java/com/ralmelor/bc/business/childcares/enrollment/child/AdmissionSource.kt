/*
 * Sealed marker for where an admitted child comes from, keeping when expressions exhaustive.
 */
package com.ralmelor.bc.business.childcares.enrollment.child

sealed interface AdmissionSource
