/*
 * Carries an unexpected Throwable as a Failure of any result type.
 */
package com.ralmelor.bc.dao

data class GlobalFailure<E: Any>(val error: Throwable): Failure<E>
