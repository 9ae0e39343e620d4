/*
 * Lists the enrollment statuses a child record may hold, PROSPECT through ARCHIVED.
 */
package com.ralmelor.bc.business.childcares.model

enum class EnrollmentStatus {
    PROSPECT,
    TOURED,
    ENROLLING,
    WAITLIST,
    APPLIED,
    ADMITTED,
    ARCHIVED,
}
