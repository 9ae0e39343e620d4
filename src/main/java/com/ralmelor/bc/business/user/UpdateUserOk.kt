package com.ralmelor.bc.business.user

import com.ralmelor.bc.core.BCUser

/**
 * Result of an update user from server operation when it succeeds.
 */
data class UpdateUserOk(val user: BCUser) : UpdateUserResult
