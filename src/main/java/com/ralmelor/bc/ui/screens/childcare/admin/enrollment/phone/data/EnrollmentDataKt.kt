/*
 * Converts the business enrollment status into the UI enum, one constant to one constant.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data

import com.ralmelor.bc.business.childcares.model.EnrollmentStatus

fun EnrollmentStatus.toEnrollmentStatusData(): EnrollmentStatusData = when (this) {
    EnrollmentStatus.PROSPECT -> EnrollmentStatusData.PROSPECT
    EnrollmentStatus.TOURED -> EnrollmentStatusData.TOURED
    EnrollmentStatus.ENROLLING -> EnrollmentStatusData.ENROLLING
    // This is the one mapping where the names differ. The when has no else branch, so a new status
    // stops compilation until it is mapped here.
    EnrollmentStatus.WAITLIST -> EnrollmentStatusData.WAITLISTED
    EnrollmentStatus.APPLIED -> EnrollmentStatusData.APPLIED
    EnrollmentStatus.ADMITTED -> EnrollmentStatusData.ADMITTED
    EnrollmentStatus.ARCHIVED -> EnrollmentStatusData.ARCHIVED
}
