package com.ralmelor.bc.business.childcares.model

/**
 * The bank account that receives the online payments; the server sends the number masked.
 */
data class ChildcareBankAccount(
    val accountNumber: String?,
)
