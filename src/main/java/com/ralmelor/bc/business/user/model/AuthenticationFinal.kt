package com.ralmelor.bc.business.user.model

/**
 * When a User authentication is final.
 *
 */
sealed interface AuthenticationFinal : Authentication
