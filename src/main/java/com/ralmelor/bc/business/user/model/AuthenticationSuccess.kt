package com.ralmelor.bc.business.user.model

/**
 * The User is authenticated; key is the session key stored as the uuid.
 */
data class AuthenticationSuccess(val key: String) : AuthenticationFinal
