/*
 * Groups Result's error outcomes under one sealed supertype.
 */
package com.ralmelor.bc.dao

sealed interface Failure<E : Any> : Result<E>
