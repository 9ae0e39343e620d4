/*
 * Trigger at a fixed hour; any Int is accepted, with no range enforced.
 */
package com.ralmelor.bc.business.childcares.model

data class SummaryEmailTriggerAtHour(val hour: Int): SummaryEmailTrigger
