/*
 * Enum with two constants: BANK, and OTHER covering every other means.
 */
package com.ralmelor.bc.business.childcares.model

enum class TransactionMeanOfPayment {
    BANK,
    OTHER
}
