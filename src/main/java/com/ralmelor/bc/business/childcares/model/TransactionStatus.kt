/*
 * Enum of transaction statuses, grouped by blank lines; reordering the constants changes their
 * ordinals.
 */
package com.ralmelor.bc.business.childcares.model

enum class TransactionStatus {
    SUCCESS,
    PROCESSING,
    FAILED,
    REFUNDED,
    VOIDED,
    CANCELED,

    CAPTURED,

    SETTLED,
    RETURNED,

    REMOVED,
    CREATED,
    APPLIED,

    DISPUTED,

    UNKNOWN
}
