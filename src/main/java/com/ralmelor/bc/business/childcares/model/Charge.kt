/*
 * Sealed contract every charge variant shares: identity, labels, amount and type.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface Charge {
    val id: String
    val name: String
    val description: String
    val amount: Float
    val type: ChargeType
}
