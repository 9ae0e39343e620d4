package com.ralmelor.bc.dao

/**
 * An error coming from the server-side of the API for non severe problems
 */
data class RalmelorFailure<E : Any>(val message: RalmelorError, val data: E? = null) : Failure<E>
