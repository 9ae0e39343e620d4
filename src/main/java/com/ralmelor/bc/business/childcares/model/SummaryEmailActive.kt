/*
 * Active summary-email setting, pairing its trigger with its recipient choice.
 */
package com.ralmelor.bc.business.childcares.model

data class SummaryEmailActive(
    val trigger: SummaryEmailTrigger,
    val to: SummaryEmailTo
): SummaryEmail
