/*
 * Enum of transaction methods, grouped by blank lines and ending with UNKNOWN.
 */
package com.ralmelor.bc.business.childcares.model

enum class TransactionMethod {
    E_TRANSFER,
    CHECK,
    CASH,
    GIFT_CARD,

    BANK_TRANSFER,
    CREDIT,
    LATE_FEE,

    CARD,

    UNKNOWN
}
