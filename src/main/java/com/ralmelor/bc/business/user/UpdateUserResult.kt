package com.ralmelor.bc.business.user

/**
 * Sealed interface representing the result of an update user from server operation.
 */
sealed interface UpdateUserResult
