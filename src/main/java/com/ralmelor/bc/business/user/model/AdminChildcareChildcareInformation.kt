/*
 * Holds one childcare's admin summary as immutable values: approval, invitation and
 * overdue-invoice counts, sign-in totals with per-room breakdowns, and month income and overdue
 * amounts.
 */
package com.ralmelor.bc.business.user.model

data class AdminChildcareChildcareInformation(
    val childcareId: Long,
    val nbPendingApprovals: Int,
    val signedInTeachers: Int,
    val signedInKids: Int,
    val signedInKidsPerRoom: List<AdminChildcareChildcareInformationSignedInPerRoom>,
    val signedInTeachersPerRoom: List<AdminChildcareChildcareInformationSignedInPerRoom>,
    val monthIncomes: Double,
    val paymentOverdue: Double,
    val nbInvoiceOverdue: Int,
    val nbInvitationsToSend: Int,
)
