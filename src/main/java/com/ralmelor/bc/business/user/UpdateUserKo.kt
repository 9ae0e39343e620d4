package com.ralmelor.bc.business.user

/**
 * Result of an update user from server operation when it fails.
 *
 * @property error The error message
 * @property code The error code
 */
data class UpdateUserKo(val error: String?, val code: Int) : UpdateUserResult
