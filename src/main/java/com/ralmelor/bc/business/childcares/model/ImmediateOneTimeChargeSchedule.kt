/*
 * Describes a one-time charge with an integer paymentDue; by default parents are notified.
 */
package com.ralmelor.bc.business.childcares.model

data class ImmediateOneTimeChargeSchedule(
        val paymentDue: Int,
        val notifyParents: Boolean = true
): OneTimeChargeSchedule
