package com.ralmelor.bc.business.user

/**
 * Result of an update user from server operation when it requires the user to log in again.
 */
object UpdateUserNeedLogin : UpdateUserResult
