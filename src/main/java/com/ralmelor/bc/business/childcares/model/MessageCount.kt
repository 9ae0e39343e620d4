/*
 * Holds two separate counts, one for SMS and one for email messages.
 */
package com.ralmelor.bc.business.childcares.model

data class MessageCount(
    val sms: Int,
    val email: Int
)
