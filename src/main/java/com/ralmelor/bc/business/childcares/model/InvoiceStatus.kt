/*
 * Enumerates the states an invoice can report through its status field, for both regular and
 * upcoming invoices, with UNKNOWN as the final constant.
 */
package com.ralmelor.bc.business.childcares.model

@Suppress("UNUSED")
enum class InvoiceStatus {
    DRAFT,
    OPEN,
    TO_SEND,
    PROCESSING,
    SENT,
    PAID,
    PARTIALLY_PAID,
    VALIDATING,
    OVERDUE,
    UP_COMING,
    FAILED,
    ERROR,
    VOID,
    DELETE,
    VIEWED,
    ATTEMPTED,
    WAITING,
    PAUSED,
    PARTIALLY_APPLIED,
    CHECKING,
    CARRIED_OVER,
    ARCHIVED,
    HOLD,
    CLOSED,
    SCHEDULED,
    UNKNOWN;

}
