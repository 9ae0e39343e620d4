/*
 * Holds one user's account data as an immutable value, with nullable staff, trial, subscription,
 * account and price fields.
 */
package com.ralmelor.bc.business.user.model

import org.threeten.bp.LocalDate

data class User(
        val id: Long,
        val staffId: Long?,
        val name: String,
        val email: String,
        val trialEndDate: LocalDate?,
        val overdue: Boolean,        
        val subscriptionCode: String?,
        val accountId: String?,
        val priceM: Int?
)
