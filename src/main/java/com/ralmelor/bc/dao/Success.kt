/*
 * Wraps a non-null result value as the successful case of Result.
 */
package com.ralmelor.bc.dao

data class Success<E : Any>(val result: E) : Result<E>
