/*
 * Enum with two constants, PARENTS and CHILDCARE, naming a fee target.
 */
package com.ralmelor.bc.business.childcares.model

enum class TransactionFeeTarget {
    PARENTS,
    CHILDCARE
}
