/*
 * Enum of transaction types, where REFUND and REFUNDED, and VOID and VOIDED, are separate
 * constants.
 */
package com.ralmelor.bc.business.childcares.model

enum class TransactionType {
    PAYMENT,
    REFUND,
    REFUNDED,
    VOID,
    VOIDED,
    CREDIT,
    LATE_FEE,
    UNKNOWN,
    OFFLINE_PAYMENT,
    CANCELED
}
