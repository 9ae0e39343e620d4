/*
 * Models a cache lookup result: fresh data, expired data still carried, or no entry.
 */
package com.ralmelor.bc.repository.cache

sealed interface CachedData<out T> {
    data class Valid<T>(val data: T) : CachedData<T>
    data class Expired<T>(val data: T) : CachedData<T>
    data object NotFound : CachedData<Nothing>
}
