/*
 * Recipient choice for an active summary email: family only, or all caregivers.
 */
package com.ralmelor.bc.business.childcares.model

enum class SummaryEmailTo {
    FAMILY_ONLY,
    ALL_CAREGIVERS,
}
