/*
 * Sealed choice of summary-email trigger: a set hour, or sign-out.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface SummaryEmailTrigger
